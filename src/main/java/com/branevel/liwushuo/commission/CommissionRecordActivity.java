/*
 * recordAdapter draws listArray, and getRecordList fills it one page at a time, asking for page
 * pageNo1 with 20 rows. onCreate asks for the first page, pull-to-refresh sets pageNo1 back to 1
 * before asking, and load-more asks for whatever page is next. Each reply either clears and
 * refills the list (page 1) or appends to it, then switches load-more off once the last page is
 * in.
 */
package com.branevel.liwushuo.commission;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.detail.WithdrawModel;
import com.branevel.liwushuo.http.ApiClient;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** 提现记录: the user's withdrawals, 20 a page, newest first. */
public class CommissionRecordActivity extends BaseLwsActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;
    /**
     * The adapter's own data list, so rows appear only after notifyDataSetChanged.
     */
    List<WithdrawModel.DataBean.ListBean> listArray = new ArrayList<>();
    private BaseQuickAdapter<WithdrawModel.DataBean.ListBean, BaseViewHolder> recordAdapter;
    /**
     * Raised only after a page arrives; a failed or empty reply leaves it unchanged, so the next
     * try asks for the same page.
     */
    private int pageNo1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        setTitle("提现记录");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new BaseQuickAdapter<WithdrawModel.DataBean.ListBean, BaseViewHolder>(R.layout.adapter_withdraw_record, listArray) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawModel.DataBean.ListBean item) {
                // Type 3 shows as a commission withdrawal; every other type shows as a principal
                // withdrawal.
                helper.setText(R.id.tv_type, item.getType() == 3 ? "佣金提现" : "本金提现");
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.setText(R.id.tv_money, "-￥" + AppUtils.getStringAfterTwo(item.getMoney()));
            }
        };
        recyclerView.setAdapter(recordAdapter);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo1 = 1;
                getRecordList();
            }
        });
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRecordList();
            }
        }, recyclerView);
        getRecordList();
    }

    private void getRecordList() {
        Call<WithdrawModel> call = ApiClient.create(this).create(ApiService.selectWithdrawDeposit.class)
                .get(AppUtils.getuUserId(this), "" + pageNo1, "20");
        call.enqueue(new retrofit2.Callback<WithdrawModel>() {
            @Override
            public void onResponse(Call<WithdrawModel> call, retrofit2.Response<WithdrawModel> response) {
                swipe_refresh.setRefreshing(false);
                if (response.body() == null || response.body().getData() == null) {
                    recordAdapter.loadMoreFail();
                    ToastTools.showShort(CommissionRecordActivity.this, "数据异常，请稍后重试");
                    return;
                }
                WithdrawModel.DataBean data = response.body().getData();
                // Page 1 replaces the rows instead of appending, so a refresh drops what was shown
                // before.
                if (pageNo1 == 1) {
                    listArray.clear();
                }
                listArray.addAll(data.getList());
                // With pages 3, the replies to pages 1 and 2 keep load-more on and the reply to
                // page 3 ends it (3 >= 3); with pages 0, as when there are no records, page 1
                // already ends it.
                if (pageNo1 >= data.getPages()) {
                    recordAdapter.loadMoreEnd(true);
                } else {
                    recordAdapter.loadMoreComplete();
                }
                pageNo1++;
                recordAdapter.notifyDataSetChanged();
                // Set only when the list is empty after a reply, as after a first page with no
                // rows.
                if (listArray.isEmpty()) {
                    recordAdapter.setEmptyView(LayoutInflater.from(CommissionRecordActivity.this).inflate(R.layout.view_list_empty, null));
                }
            }

            @Override
            public void onFailure(Call<WithdrawModel> call, Throwable t) {
                t.printStackTrace();
                swipe_refresh.setRefreshing(false);
                // pageNo1 stays as it was, so the next load-more retries the same page.
                recordAdapter.loadMoreFail();
                ToastTools.showShort(CommissionRecordActivity.this, "请求失败，稍后重试");
            }
        });
    }
}
