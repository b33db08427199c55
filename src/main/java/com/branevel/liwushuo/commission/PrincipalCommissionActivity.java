/*
 * Shows the records of type recordType as a paged list of 20 rows, fed through the listArray that
 * PrincipalAdapter also holds. onCreate requests page 1. Pull-to-refresh resets pageNo1 to 1, and
 * the adapter's load-more listener asks for the next page while pageNoTotal allows it. Each
 * getOrderList call sends the user id, recordType and page through Retrofit. It then replaces or
 * appends rows, advances pageNo1 and stores the server's page count. Failed calls and replies
 * without data mark load-more as failed and leave pageNo1 as it was.
 */
package com.branevel.liwushuo.commission;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import base.BaseLwsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.GroupCommModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.famabb.pull.PullListener;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrincipalCommissionActivity extends BaseLwsActivity implements PullListener {

    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;

    /**
     * The adapter is given this same list object, so the response handler edits it in place and
     * then calls notifyDataSetChanged.
     */
    List<GroupCommModel.DataBean.ListBean> listArray = new ArrayList<>();

    /**
     * Next page to request, starting at 1; it advances only after a reply with data, so the next
     * load-more retries a page that failed.
     */
    private int pageNo1 = 1;
    /**
     * Page count from the last reply, compared with pageNo1 before each load-more request.
     */
    private int pageNoTotal = 1;
    private PrincipalAdapter killAdapter;
    private String orderType;
    /** TeamCommission's record type: 2 本金 here, 3 佣金 in GroupCommissionActivity. */
    protected String recordType = "2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_list);

        setTitle("本金明细");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        killAdapter = new PrincipalAdapter(listArray);
        recyclerView.setAdapter(killAdapter);
        initClick();

        showProgressMum();

        getOrderList();

    }

    public void initClick() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and the handler then clears the list instead of
                // appending.
                pageNo1 = 1;
                getOrderList();
            }
        });


        killAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with 3 pages, after page 3 loads pageNo1 is 4, so 3 >= 4 fails and the
                // footer is ended with no request.
                if (pageNoTotal >= pageNo1) {
                    getOrderList();
                } else {
                    killAdapter.loadMoreEnd(true);
                }
            }
        }, recyclerView);

    }

    private void getOrderList() {

        // A new client and Retrofit instance are built for every page; the interceptor adds the
        // ABTOKEN header from AppUtils.getToken when the request is sent.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(PrincipalCommissionActivity.this))
                                .build();
                        Log.e(">>>>", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        ApiService.TeamCommission callFunc = retrofit.create(ApiService.TeamCommission.class);

        Log.e(">>>>>>", pageNo1 + " " + orderType);

        // The last argument is the page size "20", which must match the 20 checked after each
        // reply.
        Call<GroupCommModel> call = callFunc.get(AppUtils.getuUserId(this), recordType, "" + pageNo1, "20");

        call.enqueue(new retrofit2.Callback<GroupCommModel>() {
            @Override
            public void onResponse(Call<GroupCommModel> call, retrofit2.Response<GroupCommModel> response) {

                hideProgressMum();

                swipe_refresh.setRefreshing(false);

                if (response.body() != null && response.body().getData() != null) {

                    Log.e(">>>>>>orderList ", new Gson().toJson(response.body()));

                    // 第一页：清空后重新填充
                    if (pageNo1 == 1) {
                        listArray.clear();
                        listArray.addAll(response.body().getData().getList());
                        killAdapter.loadMoreComplete();
                    } else if (response.body().getData().getPages() >= pageNo1) {
                        // A later page is appended only while the server still reports at least
                        // pageNo1 pages; otherwise its rows are dropped and the footer ends.
                        listArray.addAll(response.body().getData().getList());
                        killAdapter.loadMoreComplete();
                    } else {
                        killAdapter.loadMoreEnd(true);
                    }

                    // A short page ends load-more even when the page check above passed, e.g. 7
                    // rows on page 2.
                    if (response.body().getData().getList().size() < 20) {
                        killAdapter.loadMoreEnd(true);
                    }

                    // pageNo1 advances even when the rows were dropped.
                    pageNo1++;
                    pageNoTotal = response.body().getData().getPages();

                    killAdapter.notifyDataSetChanged();

                    // The placeholder appears only when nothing has loaded, including a first page
                    // with zero rows.
                    if (listArray.size() == 0) {
                        killAdapter.setEmptyView(LayoutInflater.from(PrincipalCommissionActivity.this).inflate(R.layout.view_list_empty, null));
                    }


                } else {
                    // A reply without a body or data leaves pageNo1 unchanged, so the next
                    // load-more asks for the same page.
                    killAdapter.loadMoreFail();
                    killAdapter.notifyDataSetChanged();
                    if (listArray.size() == 0) {
                        killAdapter.setEmptyView(LayoutInflater.from(PrincipalCommissionActivity.this).inflate(R.layout.view_list_empty, null));
                    }
                }


            }

            @Override
            public void onFailure(Call<GroupCommModel> call, Throwable t) {
                t.printStackTrace();
                swipe_refresh.setRefreshing(false);
                hideProgressMum();
                killAdapter.loadMoreFail();
                ToastTools.showShort(PrincipalCommissionActivity.this, "请求失败，稍后重试");
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // This PullListener callback only moves pageNo1 forward and sends no request; page loads
        // here go through the adapter's load-more listener.
        pageNo1++;
    }
}
