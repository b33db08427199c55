/*
 * Shows the details of one gift-task order. onCreate finds the views and wires the click handlers,
 * then getSelectParticulars fetches the order by the "orderId" intent extra. The response fills
 * the text views and the appeal button, and it refills the shared data list that
 * KillStepCompletionAdapter shows as numbered steps. The appeal button picks its screen by
 * appealType, and returning from an appeal screen with RESULT_OK fetches the order again. A
 * gallery image is compressed with Luban and previewed in iv_upload. getPostUploadFile uploads a
 * file and passes the server's returned value to updateAuditImg, which ties it to the order and
 * closes the screen on code 10000.
 */
package com.branevel.liwushuo.gift;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseLwsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.branevel.R;
import com.branevel.liwushuo.dialog.AppealMsgDialog;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.TaskGiftModel;
import com.branevel.liwushuo.question.AppealQuestionActivity;
import com.branevel.liwushuo.question.AppealQuestionListActivity;
import com.branevel.liwushuo.user.UsersInviteActivity;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.GlideUtils;
import com.branevel.liwushuo.utils.RealPathFromUriUtils;
import com.branevel.liwushuo.utils.TypeStringUtils;
import com.branevel.liwushuo.utils.XClickUtil;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * navigationBar, showProgressMum and hideProgressMum come from BaseLwsActivity; the upload chain
 * and the compression step pair each showProgressMum with a later hideProgressMum in their
 * callbacks.
 */
public class GiftOrderCompletionActivity extends BaseLwsActivity {


    RecyclerView recyclerView;
    KillStepCompletionAdapter killAdapter;
    TextView tv_appeal;
    /**
     * Stays null until a getSelectParticulars response with a non-null body arrives. The appeal
     * click handler checks it before reading appealType.
     */
    TaskGiftModel.DataBean taskGiftModel;
    /**
     * The two request codes (1001 and 0) must stay distinct, because onActivityResult tells the
     * image-pick result from the appeal result only by this value.
     */
    private final int SELECT_PIC_BY_APPEAL = 1001;
    private final int SELECT_PIC_BY_PICK_PHOTO = 0;

    private String photo_path;
    ImageView iv_upload;
    /**
     * Absolute path of the most recent compressed image, written in the Luban onSuccess callback.
     */
    String filePath;

    /**
     * The same list instance is handed to the adapter in initView, so the step list is updated by
     * clearing and refilling it and then notifying the adapter; assigning a new list here would
     * leave the adapter showing the old one.
     */
    ArrayList<String> data = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, because initView looks views up in this layout.
        setContentView(R.layout.activity_gift_order_completion);
        setTitle("任务详情");

        navigationBar.rightTV.setText("推广福利");
        // initView has to run before initClick, since initClick attaches listeners to tv_appeal,
        // which initView assigns.
        initView();
        initClick();
        // The catch only covers exceptions thrown while the request is built and queued; errors
        // inside the asynchronous callbacks are not caught here.
        try {
            getSelectParticulars();
        } catch (Exception e) {
            ToastTools.showLong(GiftOrderCompletionActivity.this, "数据异常，请稍后重试");
        }


    }

    private void initClick() {
        tv_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that XClickUtil reports as a fast double click within the 2000 window are
                // ignored, so one tap cannot open two appeal screens.
                if (!XClickUtil.isFastDoubleClick(view, 2000)) {
                    // appealType "1" shows a dialog whose confirm button opens
                    // AppealQuestionActivity; "2" opens the appeal list for a result; "3" opens
                    // the same list with isShow set. Any other non-empty value does nothing, and a
                    // missing model or empty type shows a toast asking the user to reopen the
                    // screen.
                    if (taskGiftModel != null && !TextUtils.isEmpty(taskGiftModel.getAppealType())) {
                        if (taskGiftModel.getAppealType().equals("1")) {
                            final AppealMsgDialog appealMsgDialog = new AppealMsgDialog(GiftOrderCompletionActivity.this);
                            appealMsgDialog.setOnCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    appealMsgDialog.dismiss();
                                }
                            });
                            appealMsgDialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(GiftOrderCompletionActivity.this, AppealQuestionActivity.class);
                                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                                    // Started for a result so that a RESULT_OK return reaches the
                                    // SELECT_PIC_BY_APPEAL case, which reloads the order. The
                                    // dialog is dismissed only after the launch.
                                    startActivityForResult(intent, SELECT_PIC_BY_APPEAL);
                                    appealMsgDialog.dismiss();
                                }
                            });

                            appealMsgDialog.show();
                        } else if (taskGiftModel.getAppealType().equals("2")) {
                            Intent intent = new Intent(GiftOrderCompletionActivity.this, AppealQuestionListActivity.class);
                            intent.putExtra("appealId", taskGiftModel.getAppealId());
                            startActivityForResult(intent, SELECT_PIC_BY_APPEAL);

                        } else if (taskGiftModel.getAppealType().equals("3")) {
                            Intent intent = new Intent(GiftOrderCompletionActivity.this, AppealQuestionListActivity.class);
                            intent.putExtra("appealId", taskGiftModel.getAppealId());
                            intent.putExtra("isShow", true);
                            // Started without a result, so coming back from this view-only list
                            // does not reload the order.
                            startActivity(intent);
                        }
                    } else {
                        ToastTools.showLong(GiftOrderCompletionActivity.this, "暂无数据，请重新进入");
                    }
                }
            }
        });
        findViewById(R.id.rl_kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startMqActivity(GiftOrderCompletionActivity.this, AppUtils.getuUserPhone(GiftOrderCompletionActivity.this));

            }
        });
        navigationBar.rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The promotion button uses a longer 3000 window than the appeal button before it
                // accepts another tap.
                if (!XClickUtil.isFastDoubleClick(view, 3000)) {
                    Intent intent = new Intent(GiftOrderCompletionActivity.this, UsersInviteActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void pickPhoto() {
        //选择图片的intent
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick or appeal changes nothing on this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_PICK_PHOTO:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The returned content Uri is turned into a file path by
                        // RealPathFromUriUtils, because Luban is given a path string in
                        // handleAlbumPic.
                        String path = RealPathFromUriUtils.getRealPathFromUri(GiftOrderCompletionActivity.this, uri);
                        handleAlbumPic(path);
                    } else {
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SELECT_PIC_BY_APPEAL:
                    try {
                        // Reloading after an appeal refreshes appealType, so the button label and
                        // its later branch match the new server state.
                        getSelectParticulars();
                    } catch (Exception e) {
                        ToastTools.showLong(GiftOrderCompletionActivity.this, "数据异常，请稍后重试");
                    }
                    break;
            }
        }
        // super runs after the local handling, for every request code and result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a folder under the external storage root for compressed images. mkdirs returns false
     * when the folder already exists, and the empty if ignores that result, so the path is
     * returned in both cases.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/data/image/";

        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * The progress indicator is shown before compression starts and is hidden in both onSuccess
     * and onError, so every launch ends by hiding it.
     */
    private void handleAlbumPic(String path) {
        showProgressMum();
        // Files below the threshold of 100 given to ignoreBy are not compressed, and output goes
        // to the folder from getPath.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression. The extension check
                        // lowercases the path first, so "photo.GIF" is excluded just like
                        // "photo.gif".
                        return !(TextUtils.isEmpty(path)
                                || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The result path is kept in filePath, and the preview is drawn straight
                        // from that file, with img_default_contract shown while loading and on
                        // error.
                        filePath = file.getAbsolutePath();
                        hideProgressMum();
                        Glide.with(GiftOrderCompletionActivity.this).load(filePath).error(R.drawable.img_default_contract).placeholder(R.drawable.img_default_contract).dontAnimate().into(new GlideDrawableImageViewTarget(iv_upload));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression failure only the progress indicator is hidden: no
                        // message is shown and filePath keeps its earlier value.
                        hideProgressMum();
                    }
                }).launch();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_appeal = (TextView) findViewById(R.id.tv_appeal);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);

        // The appeal button stays hidden until a response supplies a non-empty appealType.
        tv_appeal.setVisibility(View.GONE);
        //step
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        killAdapter = new KillStepCompletionAdapter(data);
        recyclerView.setAdapter(killAdapter);
        // Turning nested scrolling off makes the step list move with its scrolling parent instead
        // of scrolling separately.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Sends the file as a multipart part named "file", using the file's own name and an image/jpg
     * type, along with a text part holding "img". The progress shown here is hidden either in
     * onFailure or by updateAuditImg's callback.
     */
    private void getPostUploadFile(String filePath) {
        showProgressMum();

        // Each request method builds its own client whose interceptor adds the ABTOKEN header from
        // AppUtils.getToken and logs the request line before sending it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderCompletionActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        String descriptionString = "img";
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        ApiService.upload callFun = retrofit.create(ApiService.upload.class);
        Call<CreateOrderModel> call = callFun.get(description,
                body);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                Log.e(">>>>upload", new Gson().toJson(response.body()));

                if (response.body() != null) {
                    // Only a non-null body continues the chain. The value the server returns from
                    // the upload is what updateAuditImg records against the order.
                    updateAuditImg(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftOrderCompletionActivity.this, "上传失败，稍后重试");
            }
        });
    }


    /**
     * Sends the "orderId" extra together with the uploaded image value. On a non-null body it
     * shows the server message, and code 10000 closes the screen while any other code leaves it
     * open for another try.
     */
    private void updateAuditImg(String data) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderCompletionActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.updateAuditImg callFun = retrofit.create(ApiService.updateAuditImg.class);
        Call<CreateOrderModel> call = callFun.get(getIntent().getStringExtra("orderId"), data);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                hideProgressMum();
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));

                if (response.body() != null) {
                    ToastTools.showLong(GiftOrderCompletionActivity.this, response.body().getMessage());
                    if (response.body().getCode() == 10000) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftOrderCompletionActivity.this, "请求失败，稍后重试");
            }
        });
    }

    /**
     * Loads the order by the "orderId" extra and refreshes every detail view, the appeal button
     * and the step list from the response. Called from onCreate and again after an appeal returns
     * with RESULT_OK.
     */
    private void getSelectParticulars() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderCompletionActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.selectParticulars callFun = retrofit.create(ApiService.selectParticulars.class);
        Call<TaskGiftModel> call = callFun.get(getIntent().getStringExtra("orderId"));
        call.enqueue(new retrofit2.Callback<TaskGiftModel>() {
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                // A missing body shows a toast and leaves taskGiftModel and the views as they
                // were.
                if (response == null || response.body() == null) {
                    ToastTools.showLong(GiftOrderCompletionActivity.this, "数据异常，请稍后重试");
                    return;
                }
                // Assigned before the null check on getData(), so a body without data sets the
                // model to null, and a later appeal tap then shows the no-data toast.
                taskGiftModel = response.body().getData();
                Log.e(">>>>selectParticulars", response.body().toString());
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));

                if (response.body() != null && response.body().getData() != null) {
                    final TaskGiftModel.DataBean dataBean = response.body().getData();

                    ((TextView) findViewById(R.id.tv_tbShopName)).setText("店铺名：" + dataBean.getTbShopName());
                    ((TextView) findViewById(R.id.tv_dealWithMoney)).setText("实拍价：" + dataBean.getDealWithMoney() + "元");
                    ((TextView) findViewById(R.id.tv_everySingleOneOrder)).setText("每单拍：" + taskGiftModel.getEverySingleOneOrder() + "件");

                    ((TextView) findViewById(R.id.tv_fanlijia)).setText(AppUtils.getStringAfterTwo(dataBean.getIncomeMoney()));


                    // Empty content falls back to a fixed instruction text.
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        ((TextView) findViewById(R.id.tv_content)).setText(dataBean.getContent());
                    } else {
                        ((TextView) findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");
                    }
                    // orderType "6" and "11" each set their own status hint; any other type leaves
                    // tv_hine as it already was.
                    if (dataBean.getOrderType().equals("6")) {
                        ((TextView) findViewById(R.id.tv_hine)).setText("已上传，审核中");
                    } else if (dataBean.getOrderType().equals("11")) {
                        ((TextView) findViewById(R.id.tv_hine)).setText("已上传确认收货截图");
                    }
                    // The price-range row is only made visible here and never hidden again, so it
                    // stays shown after a later reload with an empty range.
                    if (!TextUtils.isEmpty(dataBean.getTbPriceExtent())) {
                        findViewById(R.id.ll_pr).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_price_range)).setText(dataBean.getTbPriceExtent() + "");
                    }
                    // The button label comes from TypeStringUtils, which maps the same appealType
                    // that the click handler branches on.
                    if (TextUtils.isEmpty(dataBean.getAppealType())) {
                        tv_appeal.setVisibility(View.GONE);
                    } else {
                        tv_appeal.setVisibility(View.VISIBLE);
                        tv_appeal.setText(TypeStringUtils.setAppealType(dataBean.getAppealType()));
                    }

                    // Clearing first stops the steps from being duplicated when the order is
                    // reloaded after an appeal. placeType 1, 2 and 3 or 4 differ only in the first
                    // step, and any other value leaves the list empty.
                    data.clear();
                    if (dataBean.getPlaceType() == 1) {//手淘
                        data.add("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    } else if (dataBean.getPlaceType() == 2) {
                        data.add("1、复制淘口令打开淘宝首页，根据淘口令弹框提示找到对应商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    } else if (dataBean.getPlaceType() == 3 || dataBean.getPlaceType() == 4) {//手淘链接
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }
                    GlideUtils.load(GiftOrderCompletionActivity.this, dataBean.getGiftImg(), (ImageView) findViewById(R.id.iv_img));
                    // The server's audit image is loaded into iv_upload and replaces any local
                    // preview drawn there by the compression callback.
                    GlideUtils.load(GiftOrderCompletionActivity.this, dataBean.getAuditImg(), iv_upload);

                }
            }

            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable t) {
                // A network failure only logs the error and shows a toast; the model and the views
                // keep their previous contents.
                t.printStackTrace();
                ToastTools.showShort(GiftOrderCompletionActivity.this, "请求失败，稍后重试");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
