/*
 * Shows the user's principal and commission balances, two summary totals and the bound bank card,
 * and lets the user withdraw either whole balance after a confirmation dialog. getData caches the
 * details in withdraDateilsModel. The withdraw buttons, appWithdraw and the bank-card screen all
 * read that cached model, so nothing is withdrawn until a reply with data has arrived.
 * getOrderStatisticsData fills the totals on its own. Pull-to-refresh, a finished withdrawal and a
 * return from another screen reload the details. Other rows open the record list screens.
 */
package com.branevel.liwushuo.commission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.dialog.WithdrawDialog;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.WithdraDateilsModel;
import com.branevel.liwushuo.model.WithdrawDescModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.library.util.ToastTools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WithdrawActivity extends BaseLwsActivity {

    /**
     * Stays null until the first reply with data, and keeps its earlier value when a later reply
     * has none.
     */
    WithdraDateilsModel withdraDateilsModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);

        navigationBar.setRightImageDrawable();


        setTitle("提现");

        // initView must run before initClick, because the listeners are attached to the views it
        // looks up; the two requests then run in parallel and can finish in either order.
        initView();
        initClick();
        getData();
        getOrderStatisticsData();

    }

    private void getData() {

        // Each request builds its own client, and the interceptor adds the ABTOKEN header from
        // AppUtils.getToken.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(WithdrawActivity.this))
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

        ApiService.appWithdrawDetails callFunc = retrofit.create(ApiService.appWithdrawDetails.class);

        Call<WithdraDateilsModel> call = callFunc.get(AppUtils.getuUserId(this));

        call.enqueue(new retrofit2.Callback<WithdraDateilsModel>() {
            @Override
            public void onResponse(Call<WithdraDateilsModel> call, retrofit2.Response<WithdraDateilsModel> response) {
                // The spinner is stopped on every reply, including one without data.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }

                if (response.body() != null && response.body().getData() != null) {
                    // Only a reply with data replaces the cached model, so a withdrawal after a
                    // failed reload still uses the earlier balances.
                    withdraDateilsModel = response.body();
                    Log.e(">>>>appWithdrawDetails ", "" + response.code());

                    WithdraDateilsModel.DataBean data = response.body().getData();

                    // When the server sends an empty balance, the label keeps its earlier text.
                    if (!TextUtils.isEmpty(data.getPrincipalBalance())) {
                        ((TextView) findViewById(R.id.tv_principalBalance)).setText(AppUtils.getStringAfterTwo(data.getPrincipalBalance()) + "元");
                    }

                    if (!TextUtils.isEmpty(data.getCommissionBalance())) {
                        ((TextView) findViewById(R.id.tv_commissionBalance)).setText(AppUtils.getStringAfterTwo(data.getCommissionBalance()) + "元");
                    }

                    ((TextView) findViewById(R.id.tv_count1)).setText("" + AppUtils.getStringAfterTwo("" + data.getPrincipalBalance()));
                    ((TextView) findViewById(R.id.tv_count2)).setText("" + AppUtils.getStringAfterTwo("" + data.getCommissionBalance()));

                    // The bank block is hidden when no card number is set; the withdraw buttons
                    // also refuse on an empty card.
                    if (TextUtils.isEmpty(data.getBankCard())) {
                        findViewById(R.id.ll_bank).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_bank).setVisibility(View.VISIBLE);
                    }

                    ((TextView) findViewById(R.id.tv_userName)).setText("姓名：" + data.getBankUserName());
                    ((TextView) findViewById(R.id.tv_khh)).setText("银行：" + data.getBankDeposit());
                    ((TextView) findViewById(R.id.tv_bankCard)).setText("银行卡号：" + data.getBankCard());

                }

            }

            @Override
            public void onFailure(Call<WithdraDateilsModel> call, Throwable t) {
                // A failure leaves the cached model and all labels as they were.
                t.printStackTrace();
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                ToastTools.showShort(WithdrawActivity.this, "请求失败，稍后重试");
            }
        });

    }


    /**
     * Fills the second pair of amount labels with the estimated and actual totals; it leaves the
     * refresh spinner alone, which getData stops.
     */
    private void getOrderStatisticsData() {

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(WithdrawActivity.this))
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

        ApiService.orderStatistics callFunc = retrofit.create(ApiService.orderStatistics.class);

        Call<WithdrawDescModel> call = callFunc.get(AppUtils.getuUserId(this));

        call.enqueue(new retrofit2.Callback<WithdrawDescModel>() {
            @Override
            public void onResponse(Call<WithdrawDescModel> call, retrofit2.Response<WithdrawDescModel> response) {

                if (response.body() != null && response.body().getData() != null) {

                    // Each total is written only when it is non-empty.
                    if (!TextUtils.isEmpty(response.body().getData().getEstimate())) {
                        ((TextView) findViewById(R.id.tv_principalBalance1)).setText(AppUtils.getStringAfterTwo(response.body().getData().getEstimate()) + "元");
                    }

                    if (!TextUtils.isEmpty(response.body().getData().getPractical())) {
                        ((TextView) findViewById(R.id.tv_commissionBalance1)).setText(AppUtils.getStringAfterTwo(response.body().getData().getPractical()) + "元");
                    }
                }

            }

            @Override
            public void onFailure(Call<WithdrawDescModel> call, Throwable t) {
                t.printStackTrace();
                ToastTools.showShort(WithdrawActivity.this, "请求失败，稍后重试");
            }
        });

    }

    /**
     * The callers pass 2 for principal and 3 for commission, and any value other than 2 takes the
     * commission balance. Both callers run it only after checking that withdraDateilsModel and its
     * data are non-null.
     */
    private void appWithdraw(final int type) {

        if (withdraDateilsModel.getData() != null) {

            showProgressMum();

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request().newBuilder()
                                    .addHeader("ABTOKEN", AppUtils.getToken(WithdrawActivity.this))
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


            // The whole cached balance string is sent unchanged as the amount, so there is no
            // partial withdrawal.
            String money;
            String principalBalance = withdraDateilsModel.getData().getPrincipalBalance();
            String commissionBalance = withdraDateilsModel.getData().getCommissionBalance();

            if (type == 2) {
                money = principalBalance;
            } else {
                money = commissionBalance;
            }

            ApiService.appWithdraw callFunc = retrofit.create(ApiService.appWithdraw.class);

            Call<CreateOrderModel> call = callFunc.get(AppUtils.getuUserId(this), type, money);

            call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
                @Override
                public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {

                    // getData runs on any reply, so balances reload whatever the outcome. When its
                    // own reply carries data, it rewrites tv_count1 and tv_count2 and replaces the
                    // "0元" set below.
                    getData();

                    hideProgressMum();

                    if (response.body() != null) {

                        // Code 1000 is the only code treated as success here, but the server
                        // message is shown for every code.
                        if (response.body().getCode() == 1000) {
                            if (type == 2) {
                                ((TextView) findViewById(R.id.tv_count1)).setText("0元");
                            } else {
                                ((TextView) findViewById(R.id.tv_count2)).setText("0元");
                            }
                        }

                        ToastTools.showLong(WithdrawActivity.this, response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                    t.printStackTrace();
                    // On failure the balances are not reloaded; only a generic toast is shown.
                    hideProgressMum();
                    ToastTools.showShort(WithdrawActivity.this, "请求失败，稍后重试");
                }
            });
        }

    }


    SwipeRefreshLayout swipe_refresh;

    /**
     * Looks up the views that initClick attaches listeners to.
     */
    private void initView() {
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        tv_tixian2 = (TextView) findViewById(R.id.tv_tixian2);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    TextView tv_tixian;
    TextView tv_tixian2;

    public void initClick() {

        // Refresh reloads both the details and the totals.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                getOrderStatisticsData();
            }
        });

        findViewById(R.id.rv_group_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActivity.this, GroupCommissionActivity.class);
                startActivity(intent);
            }
        });

        // Opens the paged record list that uses record type 2.
        findViewById(R.id.rv_group_con2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActivity.this, PrincipalCommissionActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.rv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActivity.this, CommissionRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.rv_wechat_con2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank details go out as p1 to p5 (holder name, bank, card number, identity
                // number and phone). They are added only once the details have loaded; before that
                // the screen opens with no extras.
                Intent intent = new Intent(WithdrawActivity.this, BindBankCardActivity.class);

                if (withdraDateilsModel != null) {

                    intent.putExtra("p1", withdraDateilsModel.getData().getBankUserName());
                    intent.putExtra("p2", withdraDateilsModel.getData().getBankDeposit());
                    intent.putExtra("p3", withdraDateilsModel.getData().getBankCard());
                    intent.putExtra("p4", withdraDateilsModel.getData().getIdentityNumber());
                    intent.putExtra("p5", withdraDateilsModel.getData().getBankPhone());
                }
                // onActivityResult reloads the details whatever result comes back.
                startActivityForResult(intent, 12);
            }
        });

        // 本金提现
        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the details load, a tap does nothing. The card check comes before the
                // balance check, so a user with no card sees the card message even when the
                // balance is zero.
                if (withdraDateilsModel != null && withdraDateilsModel.getData() != null) {

                    if (TextUtils.isEmpty(withdraDateilsModel.getData().getBankCard())) {
                        ToastTools.showLong(WithdrawActivity.this, "请设置银行卡信息");
                    } else if (AppUtils.parseFloat(withdraDateilsModel.getData().getPrincipalBalance()) == 0) {
                        ToastTools.showLong(WithdrawActivity.this, "可提现金额不能为0");
                    } else {

                        final WithdrawDialog mdialog = new WithdrawDialog(WithdrawActivity.this);
                        mdialog.setOnExitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Confirming withdraws the full principal balance, and the dialog
                                // closes at once while the request runs behind the progress
                                // indicator.
                                appWithdraw(2);


                                if (mdialog.isShowing()) {
                                    mdialog.dismiss();
                                }
                            }
                        });
                        mdialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mdialog != null && mdialog.isShowing()) {
                                    mdialog.dismiss();

                                }
                            }
                        });
                        // The dialog is skipped when the activity is finishing, because Android
                        // cannot show a dialog on a finishing activity's window.
                        if (!isFinishing()) {
                            mdialog.show();
                        }
                    }
                }

            }
        });

        // 佣金提现
        tv_tixian2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the principal button, but it checks the commission balance and
                // withdraws with type 3.
                if (withdraDateilsModel != null && withdraDateilsModel.getData() != null) {

                    if (TextUtils.isEmpty(withdraDateilsModel.getData().getBankCard())) {
                        ToastTools.showLong(WithdrawActivity.this, "请设置银行卡信息");
                    } else if (AppUtils.parseFloat(withdraDateilsModel.getData().getCommissionBalance()) == 0) {
                        ToastTools.showLong(WithdrawActivity.this, "可提现金额不能为0");
                    } else {

                        final WithdrawDialog mdialog = new WithdrawDialog(WithdrawActivity.this);
                        mdialog.setOnExitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appWithdraw(3);

                                if (mdialog.isShowing()) {
                                    mdialog.dismiss();
                                }
                            }
                        });
                        mdialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mdialog != null && mdialog.isShowing()) {
                                    mdialog.dismiss();

                                }
                            }
                        });
                        if (!isFinishing()) {
                            mdialog.show();
                        }
                    }
                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result, not only request code 12, so any screen started for a
        // result leads to a reload of the details.
        getData();
    }
}
