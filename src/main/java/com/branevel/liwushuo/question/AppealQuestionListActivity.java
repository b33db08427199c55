/*
 * Shows the message history of one appeal in a RecyclerView. A header shows who started the appeal
 * and its type, and an optional footer shows its status, compensation and transfer note. Data
 * loads on create, on swipe refresh, and whenever the reply screen returns RESULT_OK. The submit
 * button opens AppealReplyMessageActivity for the same appealId, and it is hidden when the isShow
 * extra is true.
 */
package com.branevel.liwushuo.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.AppealModel;
import com.branevel.liwushuo.utils.AppUtils;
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

public class AppealQuestionListActivity extends BaseLwsActivity {

    /**
     * Read from the extras only when non-empty, and sent to the details request and to the reply
     * screen.
     */
    String appealId = "";
    AppealListAdapter appealListAdapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;
    boolean isShow = false;
    /**
     * Cleared and refilled in place on each load, so the adapter, created once with this list,
     * sees the new rows.
     */
    private List<AppealModel.DataBean.AppealDetailsBean> appealDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_question_list);
        setTitle("申诉");
        initView();
        initClick();
        getData();
    }

    private void initView() {
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("appealId"))) {
            this.appealId = getIntent().getExtras().getString("appealId");
            // isShow is read only when appealId is present, so without an appealId it stays false
            // and the reply button shows.
            isShow = getIntent().getExtras().getBoolean("isShow",false);
        }
        this.recyclerView =  findViewById(R.id.recyclerView);
        this.swipe_refresh =  findViewById(R.id.swipe_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置 recyclerview 布局方式为纵向布局
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    private void initClick() {
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppealQuestionListActivity.this, AppealReplyMessageActivity.class);
                intent.putExtra("appealId", appealId);
                // Request code 100. onActivityResult reloads on any RESULT_OK, whatever the
                // request code.
                startActivityForResult(intent, 100);
            }
        });
        // This depends on initView having run first, because that is where isShow is set.
        if(isShow){
            findViewById(R.id.tv_submit).setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the appeal details with the token header and rebuilds the list, header and footer.
     */
    private void getData() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(AppealQuestionListActivity.this))
                        .build();
                return chain.proceed(request);
            }
        }).build();
        // 2:创建Retrofit时,使用OKhttpClient
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient)
                .build();
        // 3:创建请求的接口
        final ApiService.appealDetails callFunc = mRetrofit.create(ApiService.appealDetails.class);
        final Call<AppealModel> call = callFunc.get(AppUtils.getuUserId(this), appealId);
        call.enqueue(new retrofit2.Callback<AppealModel>() {
            @Override
            public void onResponse(final Call<AppealModel> call, final retrofit2.Response<AppealModel> response) {
                // Stops the refresh spinner on both success and failure, so a pull-to-refresh
                // never stays spinning.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                if (response.body() == null) {
                    ToastTools.showLong(AppealQuestionListActivity.this, "数据返回异常");
                    return;
                }
                if (response.body().getCode() == 10000) {
                    try {
                        AppealModel.DataBean dataBean = response.body().getData();
                        appealDetails.clear();
                        appealDetails.addAll(response.body().getData().getAppealDetails());
                        // The adapter is created on the first successful load only, and later
                        // loads reuse it.
                        if (appealListAdapter == null) {
                            appealListAdapter = new AppealListAdapter(appealDetails);
                            recyclerView.setAdapter(appealListAdapter);
                        }

                        // New header and footer views are inflated on every load. The header is
                        // set only when an appeal object is present, and the footer only when its
                        // payee is non-empty.
                        View headView = LayoutInflater.from(AppealQuestionListActivity.this).inflate(R.layout.adapter_appeal_item_head, null);
                        View bottomView = LayoutInflater.from(AppealQuestionListActivity.this).inflate(R.layout.adapter_appeal_item_bottom, null);
                        if (dataBean.getAppeal() != null) {
                            // appealPerson "1" names the user as initiator, and any other value
                            // names the merchant. The compensation line below follows the same
                            // value: with "1" and money "20" it reads "申诉完结：用户补偿商家20元".
                            if (dataBean.getAppeal().getAppealPerson().equals("1")) {
                                ((TextView) headView.findViewById(R.id.tv_name)).setText("申诉发起人：用户");
                            } else {
                                ((TextView) headView.findViewById(R.id.tv_name)).setText("申诉发起人：商家");
                            }
                            appealListAdapter.setHeaderView(headView);
                            ((TextView) headView.findViewById(R.id.tv_type)).setText("问题类型：" + dataBean.getAppeal().getAppealType());
                            if (!TextUtils.isEmpty(dataBean.getAppeal().getPayee())) {
                                // appealCourse "1" shows pending, and any other value shows
                                // finished.
                                if (dataBean.getAppeal().getAppealCourse().equals("1")) {
                                    ((TextView) bottomView.findViewById(R.id.tv_name)).setText("待处理");
                                } else {
                                    ((TextView) bottomView.findViewById(R.id.tv_name)).setText("已完结");
                                }
                                if (!TextUtils.isEmpty(dataBean.getAppeal().getMoney())) {
                                    if (dataBean.getAppeal().getAppealPerson().equals("1")) {
                                        ((TextView) bottomView.findViewById(R.id.tv_price)).setText("申诉完结：用户补偿商家" + dataBean.getAppeal().getMoney() + "元");
                                    } else {
                                        ((TextView) bottomView.findViewById(R.id.tv_price)).setText("申诉完结：商家补偿用户" + dataBean.getAppeal().getMoney() + "元");
                                    }
                                }
                                if (!TextUtils.isEmpty(dataBean.getAppeal().getExplain())) {
                                    ((TextView) bottomView.findViewById(R.id.tv_desc)).setText("转账说明：" + dataBean.getAppeal().getExplain());
                                }
                                appealListAdapter.setFooterView(bottomView);
                            }

                        }
                        appealListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        ToastTools.showLong(AppealQuestionListActivity.this, "数据异常");
                    }
                } else {
                    ToastTools.showLong(AppealQuestionListActivity.this, "数据异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(final Call<AppealModel> call, final Throwable t) {
                t.printStackTrace();
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                ToastTools.showShort(AppealQuestionListActivity.this, "请求失败，稍后重试");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful reply or any other RESULT_OK return reloads the details so the new message
        // appears.
        if (resultCode == RESULT_OK) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
