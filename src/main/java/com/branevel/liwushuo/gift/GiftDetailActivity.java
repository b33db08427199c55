/*
 * Shows one task's gift details, fetched from the server with the "orderId" intent extra, and lets
 * the user open Taobao, check a pasted product link, submit an order number with a payment amount,
 * or start or view an appeal. onCreate binds the views, attaches the click handlers, then calls
 * getSelectParticulars, whose async callback fills taskGiftModel and the step list that
 * killAdapter shows. Handlers that read taskGiftModel show a notice or do nothing until that
 * callback has run. Each network call builds its own OkHttpClient, with an interceptor adding the
 * ABTOKEN header, and a Retrofit instance on ApiService.baseURL. An appeal screen started for a
 * result reloads the details when it returns RESULT_OK.
 */
package com.branevel.liwushuo.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.dialog.AppealMsgDialog;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.TaskGiftModel;
import com.branevel.liwushuo.model.TbLinkModel;
import com.branevel.liwushuo.order.MyOrderActivity;
import com.branevel.liwushuo.question.AppealQuestionActivity;
import com.branevel.liwushuo.question.AppealQuestionListActivity;
import com.branevel.liwushuo.user.UsersInviteActivity;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.GlideUtils;
import com.branevel.liwushuo.utils.TypeStringUtils;
import com.branevel.liwushuo.utils.XClickUtil;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen state is split between view fields bound in initView and taskGiftModel, which only the
 * details callback sets; the click handlers read both, so initView must run before initClick.
 */
public class GiftDetailActivity extends BaseLwsActivity {

    RecyclerView recyclerView;
    TextView tvYzll;
    EditText edTbLink;
    KillAdapter killAdapter;
    /**
     * Step texts for the RecyclerView; the list is cleared and refilled in place and never
     * reassigned, so the instance given to KillAdapter in initView is the one that changes on each
     * reload.
     */
    ArrayList data = new ArrayList();
    /**
     * Null until the first details response with non-null data arrives; each later successful load
     * replaces it, and the appeal and open-Taobao handlers branch on its fields.
     */
    TaskGiftModel.DataBean taskGiftModel;
    TextView tv_submit;

    EditText et_dindanhao;

    EditText et_zhifujine;
    /**
     * The only request code onActivityResult reacts to.
     */
    private final int SELECT_PIC_BY_APPEAL = 1001;

    TextView tv_appeal;

    TextView tv_open_tb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView sets the fields that initClick attaches listeners to, and both
        // run before the request so the callback finds its views ready. The try here only catches
        // exceptions thrown while building or enqueueing the request, not errors raised later
        // inside the callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        setTitle("任务详情");
        navigationBar.rightTV.setText("推广福利");
        initView();
        initClick();
        try {
            getSelectParticulars();
        } catch (Exception e) {
            ToastTools.showLong(this, "数据异常，请稍后重试");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after an appeal screen or Taobao
        // closes.
        AppUtils.newPlainText(this);
    }

    private void initClick() {
        findViewById(R.id.rl_kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startMqActivity(GiftDetailActivity.this, AppUtils.getuUserPhone(GiftDetailActivity.this));
            }
        });

        tv_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer together than 2000 ms on this view are ignored, so one tap cannot
                // open two dialogs or screens.
                if (!XClickUtil.isFastDoubleClick(v, 2000)) {

                    // With no details loaded yet, or an empty appeal type, the user gets a notice
                    // to re-enter; an appeal type other than "1", "2" or "3" matches no branch and
                    // the tap does nothing.
                    if (taskGiftModel != null && !TextUtils.isEmpty(taskGiftModel.getAppealType())) {
                        // Type "1" asks for confirmation first; only the dialog's exit button
                        // opens AppealQuestionActivity, and the close button just dismisses it.
                        if (taskGiftModel.getAppealType().equals("1")) {

                            //弹框提示
                            final AppealMsgDialog appealMsgDialog = new AppealMsgDialog(GiftDetailActivity.this);
                            appealMsgDialog.setOnCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    appealMsgDialog.dismiss();
                                }
                            });
                            appealMsgDialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GiftDetailActivity.this, AppealQuestionActivity.class);
                                    // The order id comes from this screen's own launching intent,
                                    // not from taskGiftModel.
                                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                                    // onActivityResult reloads the task details only when the
                                    // request code matches and the result is RESULT_OK.
                                    startActivityForResult(intent, SELECT_PIC_BY_APPEAL);
                                    appealMsgDialog.dismiss();
                                }
                            });
                            appealMsgDialog.show();

                        } else if (taskGiftModel.getAppealType().equals("2")) {

                            // Type "2" opens the appeal list by appealId for a result, so a
                            // RESULT_OK return reloads the task details.
                            Intent intent = new Intent(GiftDetailActivity.this, AppealQuestionListActivity.class);
                            intent.putExtra("appealId", taskGiftModel.getAppealId());
                            startActivityForResult(intent, SELECT_PIC_BY_APPEAL);

                        } else if (taskGiftModel.getAppealType().equals("3")) {
                            // Type "3" opens the same list with isShow set, but with plain
                            // startActivity, so returning from it triggers no reload.
                            Intent intent = new Intent(GiftDetailActivity.this, AppealQuestionListActivity.class);
                            intent.putExtra("appealId", taskGiftModel.getAppealId());
                            intent.putExtra("isShow", true);
                            startActivity(intent);

                        }

                    } else {

                        ToastTools.showLong(GiftDetailActivity.this, "暂无数据，请重新进入");

                    }

                }
            }
        });

        //推广福利
        navigationBar.rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 3000 ms fast-click guard keeps repeated taps from stacking UsersInviteActivity
                // instances.
                if (!XClickUtil.isFastDoubleClick(v, 3000)) {
                    Intent intent = new Intent(GiftDetailActivity.this, UsersInviteActivity.class);
                    startActivity(intent);
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs in order (order number present, at least 6 characters, amount
                // present) and returns at the first failure, before the fast-click check, so a
                // rejected tap never reaches it.
                if (TextUtils.isEmpty(et_dindanhao.getText().toString())) {

                    ToastTools.showLong(GiftDetailActivity.this, "请输入订单号");

                    return;
                }

                int length1 = et_dindanhao.getText().toString().length();
                // Counts characters, not digits: "12345" (5) is rejected and "123456" passes;
                // letters are not rejected here.
                if (length1 < 6) {

                    ToastTools.showLong(GiftDetailActivity.this, "订单号位数大于6位");

                    return;
                }

                // The amount is only checked for being non-empty; it is sent as the raw text
                // typed.
                if (TextUtils.isEmpty(et_zhifujine.getText().toString())) {

                    ToastTools.showLong(GiftDetailActivity.this, "请输支付金额");

                    return;
                }

                if (!XClickUtil.isFastDoubleClick(v, 3000)) {
                    // The progress indicator shown here is hidden in both onResponse and
                    // onFailure, so every path through the request clears it.
                    showProgressMum();
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // The token is read each time a request goes out, so it
                                    // reflects the value stored at send time rather than at click
                                    // time.
                                    Request request = chain.request().newBuilder()
                                            .addHeader("ABTOKEN", AppUtils.getToken(GiftDetailActivity.this))
                                            .build();
                                    Log.e(">>>>request", request.toString());
                                    return chain.proceed(request);
                                }
                            })
                            .build();

                    //创建retrofit对象
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiService.baseURL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build();
                    //创建 网络请求接口 的实例
                    ApiService.submitOrderSn callFunc = retrofit.create(ApiService.submitOrderSn.class);
                    Log.e(">>>>>>", getIntent().getStringExtra("orderId") + "  " + et_dindanhao.getText().toString() + "  " + et_zhifujine.getText().toString());
                    //对 发送请求 进行封装
                    Call<CreateOrderModel> call = callFunc.get(getIntent().getStringExtra("orderId"), et_dindanhao.getText().toString(), et_zhifujine.getText().toString());

                    //发送网络请求（异步）
                    call.enqueue(new retrofit2.Callback<CreateOrderModel>() {

                        //请求成功时回调
                        @Override
                        public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                            // The server message is shown whenever a body was parsed, success or
                            // not; only code 10000 moves to MyOrderActivity and finishes this
                            // screen. A null body, which Retrofit gives for non-2xx replies, hides
                            // the progress but shows no message.
                            hideProgressMum();
                            Log.e(">>>>submitOrderSn", new Gson().toJson(response.body()));
                            //处理网络请求返回的和服务器产生的数据
                            if (response.body() != null) {
                                ToastTools.showLong(GiftDetailActivity.this, response.body().getMessage());
                                if (response.body().getCode() == 10000) {
                                    Intent intent = new Intent(GiftDetailActivity.this, MyOrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        //请求失败时候的回调
                        @Override
                        public void onFailure(Call<CreateOrderModel> call, Throwable throwable) {
                            // Network or parse failures also hide the progress before the generic
                            // retry notice.
                            throwable.printStackTrace();
                            hideProgressMum();
                            ToastTools.showShort(GiftDetailActivity.this, "请求失败，稍后重试");
                        }
                    });
                }

            }
        });


        // Same view as the tv_open_tb field; its label, set in the details callback, follows the
        // same placeType split as this handler.
        findViewById(R.id.tv_open_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager myClipboard;
                ClipData myClip;

                try {
                    // The whole handler sits in a try with an empty catch, and with no details
                    // loaded yet it does nothing.
                    myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (taskGiftModel != null) {
                        // placeType 3 or 4 opens the commodity URL through AppUtils.openTaobao and
                        // skips the clipboard; 2 copies the Taobao command; any other value copies
                        // the keyword, then the Taobao app is launched.
                        if (taskGiftModel.getPlaceType() == 3 || taskGiftModel.getPlaceType() == 4) {
                            //跳转到淘宝商品页
                            AppUtils.openTaobao(GiftDetailActivity.this, taskGiftModel.getCommodityUrl());

                        } else {

                            if (taskGiftModel.getPlaceType() == 2) {
                                myClip = ClipData.newPlainText("text", taskGiftModel.getTaoCommand());//淘口令
                            } else {
                                myClip = ClipData.newPlainText("text", taskGiftModel.getKeyword());//关键词
                            }

                            myClipboard.setPrimaryClip(myClip);

                            // The toast appears before the install check, so it shows even when
                            // the Taobao app is not installed and nothing opens.
                            Toast.makeText(GiftDetailActivity.this, "复制成功,正在打开淘宝", Toast.LENGTH_SHORT).show();

                            //启动淘宝
                            if (AppUtils.isAppInstalled(GiftDetailActivity.this, "com.taobao.taobao")) {
                                try {
                                    // If the package has no launch intent,
                                    // getLaunchIntentForPackage returns null and startActivity
                                    // throws; the empty catch absorbs that, leaving only the
                                    // toast.
                                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                                    startActivity(intent);
                                } catch (Exception e) {

                                }
                            }

                        }


                    }

                } catch (Exception e) {
                }


            }
        });

        tvYzll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clipboard text replaces whatever was typed in edTbLink, and the emptiness
                // check runs on that pasted value, so an empty clipboard gives the prompt to paste
                // a link.
                edTbLink.setText(AppUtils.getPasteString(GiftDetailActivity.this));

                if (TextUtils.isEmpty(edTbLink.getText().toString())) {
                    ToastTools.showLong(GiftDetailActivity.this, "请粘贴商品链接");
                    return;
                }

                // Unlike order submission, this request shows no progress and has no fast-click
                // guard, so each tap sends a new request.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request().newBuilder()
                                        .addHeader("ABTOKEN", AppUtils.getToken(GiftDetailActivity.this))
                                        .build();
                                return chain.proceed(request);
                            }
                        })
                        .build();

                //创建retrofit对象
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApiService.baseURL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
                //创建 网络请求接口 的实例
                ApiService.selectTbLink callFunc = retrofit.create(ApiService.selectTbLink.class);
                //对 发送请求 进行封装
                Call<TbLinkModel> call = callFunc.get(edTbLink.getText().toString(), getIntent().getStringExtra("orderId"));

                //发送网络请求（异步）
                call.enqueue(new retrofit2.Callback<TbLinkModel>() {

                    //请求成功时回调
                    @Override
                    public void onResponse(Call<TbLinkModel> call, retrofit2.Response<TbLinkModel> response) {
                        //处理网络请求返回的和服务器产生的数据
                        if (response.body() != null) {
                            // The result is shown only as a toast of the body's data string;
                            // nothing on the screen changes.
                            ToastTools.showLong(GiftDetailActivity.this, response.body().getData());
                        }
                    }

                    //请求失败时候的回调
                    @Override
                    public void onFailure(Call<TbLinkModel> call, Throwable throwable) {
                        throwable.printStackTrace();
                        // Failures only show a short retry notice; the pasted link stays in the
                        // field.
                        ToastTools.showShort(GiftDetailActivity.this, "请求失败，稍后重试");
                    }
                });

            }
        });

    }

    /**
     * Binds every view field the handlers and callbacks use, and wires killAdapter to the shared
     * data list.
     */
    private void initView() {


        tv_appeal = findViewById(R.id.tv_appeal);
        recyclerView = findViewById(R.id.recyclerView);
        tvYzll = findViewById(R.id.tv_yzll);
        tv_submit = findViewById(R.id.tv_submit);
        edTbLink = findViewById(R.id.ed_tb_link);
        et_dindanhao = findViewById(R.id.et_dindanhao);
        et_zhifujine = findViewById(R.id.et_zhifujine);
        tv_open_tb = findViewById(R.id.tv_open_tb);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Steps are laid out one per row in a vertical list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        killAdapter = new KillAdapter(data);
        recyclerView.setAdapter(killAdapter);
        // Turning off nested scrolling lets the enclosing scroll container move the list together
        // with the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * 任务详情
     */
    private void getSelectParticulars() {
        // Called from onCreate and again after a successful appeal; each call builds a fresh
        // client and Retrofit instance and enqueues one request keyed by the intent's orderId.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftDetailActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();

        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        //创建 网络请求接口 的实例
        ApiService.selectParticulars callFunc = retrofit.create(ApiService.selectParticulars.class);
        //对 发送请求 进行封装
        Call<TaskGiftModel> call = callFunc.get(getIntent().getStringExtra("orderId"));

        //发送网络请求（异步）
        call.enqueue(new retrofit2.Callback<TaskGiftModel>() {

            //请求成功时回调
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                //处理网络请求返回的和服务器产生的数据
                if (response.body() != null && response.body().getData() != null) {
                    // Stored before the views are filled, so the appeal and open-Taobao handlers
                    // see the new values from this point on.
                    taskGiftModel = response.body().getData();
                    ((TextView) findViewById(R.id.tv_dealWithMoney)).setText("实拍价：" + taskGiftModel.getDealWithMoney() + "元");
                    ((TextView) findViewById(R.id.tv_tbShopName)).setText("店铺名：" + taskGiftModel.getTbShopName());
                    ((TextView) findViewById(R.id.tv_fanlijia)).setText(AppUtils.getStringAfterTwo(taskGiftModel.getIncomeMoney()));
                    ((TextView) findViewById(R.id.tv_everySingleOneOrder)).setText("每单拍：" + taskGiftModel.getEverySingleOneOrder() + "件");
                    // The appeal button's label is derived from the same appealType string the
                    // appeal click handler branches on.
                    tv_appeal.setText(TypeStringUtils.setAppealType(taskGiftModel.getAppealType()));

                    // The price-range row is only ever made visible here; a reload with an empty
                    // range leaves it in its earlier state.
                    if (!TextUtils.isEmpty(taskGiftModel.getTbPriceExtent())) {
                        findViewById(R.id.ll_pr).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_price_range)).setText("" + taskGiftModel.getTbPriceExtent());
                    }
                    // An empty content string falls back to a fixed instruction text, so
                    // tv_content always gets a value on a successful load.
                    if (!TextUtils.isEmpty(taskGiftModel.getContent())) {
                        ((TextView) findViewById(R.id.tv_content)).setText(taskGiftModel.getContent());
                    } else {
                        ((TextView) findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");
                    }

                    // This label must match the click handler's split: 3 or 4 opens the product
                    // page directly, every other value copies text first.
                    if (taskGiftModel.getPlaceType() == 3 || taskGiftModel.getPlaceType() == 4) {
                        tv_open_tb.setText("打开淘宝立即下单");
                    } else {
                        tv_open_tb.setText("复制关键词打开淘宝");
                    }


                    //步骤
                    data.clear();

                    // Each of placeTypes 1, 2 and 3/4 gets five steps that differ only in the
                    // first; for any other placeType the list is left empty and no notify call is
                    // made.
                    if (taskGiftModel.getPlaceType() == 1) {
                        data.add("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();

                    } else if (taskGiftModel.getPlaceType() == 2) {
                        data.add("1、复制淘口令打开淘宝首页，根据淘口令弹框提示找到对应商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();

                    } else if (taskGiftModel.getPlaceType() == 3 || taskGiftModel.getPlaceType() == 4) {
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();

                    }


                    // The gift image loads last, after all text fields and the step list are set.
                    GlideUtils.load(GiftDetailActivity.this, taskGiftModel.getGiftImg(), (ImageView) findViewById(R.id.iv_img));

                }
            }

            //请求失败时候的回调
            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable throwable) {
                // On failure the previous taskGiftModel and views stay in place; only a short
                // retry notice is shown.
                throwable.printStackTrace();
                ToastTools.showShort(GiftDetailActivity.this, "请求失败，稍后重试");
            }
        });

    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /* 跳转回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return with request code SELECT_PIC_BY_APPEAL reloads the details;
        // canceled appeals and other request codes leave the screen unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case SELECT_PIC_BY_APPEAL:
                    try {
                        // Reloading replaces taskGiftModel, so the appeal button's label and
                        // behaviour follow the appeal state the server now reports.
                        getSelectParticulars();
                    } catch (Exception e) {
                        ToastTools.showLong(GiftDetailActivity.this, "数据异常，请稍后重试");
                    }
                    break;

            }
        // Runs after the reload is enqueued and for every result, matched or not.
        super.onActivityResult(requestCode, resultCode, data);

    }


}
