/*
 * An Android screen for one gift task, tied to the "orderId" extra from the launching intent, that
 * shows the task's details and lets the user upload a confirm-receipt screenshot. onCreate builds
 * the views, wires the click handlers and calls getSelectParticulars. That call fills
 * taskGiftModel, the labels and the step list. Picking an image goes pickPhoto → onActivityResult
 * → handleAlbumPic, which compresses the image and stores its path in filePath. Submitting chains
 * getPostUploadFile into updateAuditImg, and the screen finishes when the server returns code
 * 10000. Each of the three network methods builds its own OkHttp client whose interceptor adds the
 * ABTOKEN header.
 */
package com.branevel.liwushuo.gift;

import android.content.Intent;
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
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * taskGiftModel stays null until a details response arrives, and filePath stays null until a
 * compression succeeds; the appeal and submit handlers check these fields before acting.
 */
public class GiftUploadScreenshotActivity extends BaseLwsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_upload);
        setTitle("任务详情");
        navigationBar.rightTV.setText("推广福利");
        // initView must run before initClick, because initClick calls methods on tv_appeal,
        // iv_upload and tv_submit, which are only assigned in initView.
        initView();
        initClick();
        // The try only catches exceptions thrown while building and queuing the request; network
        // errors arrive later in the callback's onFailure.
        try {
            getSelectParticulars();
        } catch (Exception e) {
            ToastTools.showLong(GiftUploadScreenshotActivity.this, "数据异常，请稍后重试");
        }
    }


    private void initClick() {
        findViewById(R.id.rl_kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startMqActivity(GiftUploadScreenshotActivity.this, AppUtils.getuUserPhone(GiftUploadScreenshotActivity.this));

            }
        });
        tv_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 2000 ms of the previous one on this view are ignored, so the dialog
                // or screen is not opened twice.
                if (XClickUtil.isFastDoubleClick(v, 2000)) return;
                // taskGiftModel is null before the first details response and after a response
                // with no body or data, so this guard covers both cases.
                if (taskGiftModel == null || TextUtils.isEmpty(taskGiftModel.getAppealType())) {
                    ToastTools.showLong(GiftUploadScreenshotActivity.this, "暂无数据，请重新进入");
                    return;
                }
                // appealType picks the route. "1" shows a dialog whose confirm button opens
                // AppealQuestionActivity with the orderId. "2" opens AppealQuestionListActivity
                // with appealId. "3" opens the same list with isShow set. Any other value does
                // nothing.
                if (taskGiftModel.getAppealType().equals("1")) {
                    final AppealMsgDialog appealMsgDialog = new AppealMsgDialog(GiftUploadScreenshotActivity.this);
                    appealMsgDialog.setOnCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appealMsgDialog.dismiss();
                        }
                    });
                    appealMsgDialog.setOnExitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GiftUploadScreenshotActivity.this, AppealQuestionActivity.class);
                            intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                            // Started for a result under SELECT_PIC_BY_APPEAL, so a RESULT_OK
                            // return makes onActivityResult reload the details and the new appeal
                            // state.
                            startActivityForResult(intent, SELECT_PIC_BY_APPEAL);
                            appealMsgDialog.dismiss();
                        }
                    });
                    appealMsgDialog.show();
                } else if (taskGiftModel.getAppealType().equals("2")) {
                    Intent intent = new Intent(GiftUploadScreenshotActivity.this, AppealQuestionListActivity.class);
                    intent.putExtra("appealId", taskGiftModel.getAppealId());
                    startActivityForResult(intent, SELECT_PIC_BY_APPEAL);
                } else if (taskGiftModel.getAppealType().equals("3")) {
                    Intent intent = new Intent(GiftUploadScreenshotActivity.this, AppealQuestionListActivity.class);
                    intent.putExtra("appealId", taskGiftModel.getAppealId());
                    intent.putExtra("isShow", true);
                    // Started without a request code, so returning from this read-only list does
                    // not reload the details.
                    startActivity(intent);
                }
            }
        });
        navigationBar.rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same repeat-tap guard, with a 3000 ms window.
                if (XClickUtil.isFastDoubleClick(v, 3000))
                    return;
                Intent intent = new Intent(GiftUploadScreenshotActivity.this, UsersInviteActivity.class);
                startActivity(intent);
            }
        });

        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(v, 3000))
                    return;
                pickPhoto();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(v, 3000))
                    return;
                // filePath is only set in the compression success callback, so tapping submit
                // before an image has been processed only shows a toast.
                if (TextUtils.isEmpty(filePath))
                    ToastTools.showLong(GiftUploadScreenshotActivity.this, "请选择确认收货截图");
                else
                    getPostUploadFile(filePath);
            }
        });
    }


    TaskGiftModel.DataBean taskGiftModel;

    /**
     * Both branches deliver the chosen image under SELECT_PIC_BY_PICK_PHOTO. Only the intent
     * action differs: ACTION_GET_CONTENT below API 19 and ACTION_PICK from 19 up.
     */
    private void pickPhoto() {
        // 如果大于等于4.4使用新的图片选择器
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }
    }

    /**
     * The two request codes must differ so that onActivityResult can tell a picked photo from a
     * return out of the appeal screens.
     */
    private final int SELECT_PIC_BY_APPEAL = 1001;
    private final int SELECT_PIC_BY_PICK_PHOTO = 0;


    private String photo_path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out of the picker, skips both
        // branches and only reaches super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_PICK_PHOTO:
                    if (data != null) {
                        // The returned content Uri is turned into a filesystem path, because
                        // handleAlbumPic hands Luban a path string.
                        String photoPath = RealPathFromUriUtils.getRealPathFromUri(GiftUploadScreenshotActivity.this, data.getData());
                        handleAlbumPic(photoPath);
                    } else {
                        Toast.makeText(GiftUploadScreenshotActivity.this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SELECT_PIC_BY_APPEAL:
                    try {
                        getSelectParticulars();
                    } catch (Exception e) {
                        ToastTools.showLong(GiftUploadScreenshotActivity.this, "数据异常，请稍后重试");
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns "<external storage>/data/image/" as Luban's output folder. The mkdirs result is not
     * acted on, so the same path is returned whether the folder was just created or already
     * existed.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/data/image/";
        File file = new File(path);
        if (file.mkdirs()) ;
        return path;
    }

    /**
     * Absolute path of the last compressed image; each new pick overwrites it, and submit sends
     * whatever it holds.
     */
    String filePath;

    /**
     * The progress indicator shown here is hidden in both onSuccess and onError, so every
     * compression outcome clears it. ignoreBy(100) makes Luban leave files under 100 KB
     * uncompressed.
     */
    private void handleAlbumPic(String path) {
        showProgressMum();
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The path is lowercased before the check, so "shot.GIF" also matches
                        // ".gif"; empty paths and GIFs return false and are excluded from
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // filePath is stored before the preview loads, so submit works even if
                        // Glide fails and shows the default drawable.
                        filePath = file.getAbsolutePath();
                        hideProgressMum();

                        Glide.with(GiftUploadScreenshotActivity.this)
                                .load(filePath)
                                .error(R.drawable.img_default_contract)
                                .error(R.drawable.img_default_contract)
                                .placeholder(R.drawable.img_default_contract)
                                .dontAnimate()
                                .into(new GlideDrawableImageViewTarget(iv_upload));
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressMum();
                        ToastTools.showShort(GiftUploadScreenshotActivity.this, "图片处理失败，请重新选择");
                    }
                }).launch();
    }


    /**
     * The data list handed to KillStepAdapter is later cleared and refilled by
     * getSelectParticulars, followed by notifyDataSetChanged. Nested scrolling is turned off on
     * the RecyclerView.
     */
    private void initView() {
        tv_appeal = (TextView) findViewById(R.id.tv_appeal);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        tv_up_hint = (TextView) findViewById(R.id.tv_up_hint);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        killAdapter = new KillStepAdapter(data);
        recyclerView.setAdapter(killAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Sends the image as a multipart request: a "file" part named after the file plus a text part
     * "img". On success the progress indicator stays visible and updateAuditImg hides it, so the
     * two calls appear to the user as one operation.
     */
    private void getPostUploadFile(String path) {
        showProgressMum();
        // 本地拦截器
        Interceptor genericInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(GiftUploadScreenshotActivity.this))
                        .build();
                // Every request is logged at error level with its URL and headers.
                Log.e(">>>>GiftDetail", request.toString());
                return chain.proceed(request);
            }
        };

        // 完成Retrofit初始化
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(genericInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())//必要场景下才需要addConverterFactory方法
                .client(client)
                .build();
        File file = new File(path);
        // The part is labelled image/jpg whatever the file's real format is.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // add another part within the multipart request
        String descriptionString = "img";
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);
        // 完成对象的创建
        ApiService.upload callFunc = retrofit.create(ApiService.upload.class);
        Call<CreateOrderModel> call = callFunc.get(description,body);
        call.enqueue(new Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                Log.e(">>>>upload", new Gson().toJson(response.body()));
                // Only code 10000 with a body counts as success; the string from getData() becomes
                // the path argument of updateAuditImg.
                if (response.body() != null && response.body().getCode() == 10000)
                    updateAuditImg(response.body().getData());
                else {
                    // Both failure branches hide the progress indicator here, because only the
                    // success branch hands it on.
                    hideProgressMum();
                    ToastTools.showShort(GiftUploadScreenshotActivity.this, "上传失败，稍后重试");
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftUploadScreenshotActivity.this, "上传失败，稍后重试");
            }
        });
    }

    /**
     * Attaches the uploaded image path to the order from the intent. The progress indicator is
     * hidden on every response, and the server's message is shown whenever there is a body. The
     * screen closes only on code 10000; otherwise it stays so the user can submit again. A
     * response with a null body hides the indicator without any toast.
     */
    private void updateAuditImg(final String path) {
        // 本地拦截器
        Interceptor genericInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(GiftUploadScreenshotActivity.this))
                        .build();
                Log.e(">>>>GiftDetail", request.toString());
                return chain.proceed(request);
            }
        };

        // 完成Retrofit初始化
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(genericInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())//必要场景下才需要addConverterFactory方法
                .client(client)
                .build();
        // 完成对象的创建
        ApiService.updateAuditImg callFunc = retrofit.create(ApiService.updateAuditImg.class);
        // orderId is read from the launching intent again rather than from taskGiftModel, so the
        // call does not depend on the details having loaded.
        Call<CreateOrderModel> call = callFunc.get( getIntent().getStringExtra("orderId"), path);
        call.enqueue(new Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                hideProgressMum();
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));

                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if (response.body() != null) {
                    ToastTools.showLong(GiftUploadScreenshotActivity.this, response.body().getMessage());
                    if (response.body().getCode() == 10000) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftUploadScreenshotActivity.this, "请求失败，稍后重试");
            }
        });
    }

    TextView tv_appeal;
    KillStepAdapter killAdapter;
    RecyclerView recyclerView;

    /**
     * Raw list of step strings shown by killAdapter; getSelectParticulars rewrites it.
     */
    ArrayList data = new ArrayList();
    ImageView iv_upload;
    TextView tv_submit;
    TextView tv_up_hint;

    /**
     * Loads the task details for the intent's orderId. It runs from onCreate and again after an
     * appeal screen returns RESULT_OK, so it must be safe to repeat: the step list is cleared
     * before refilling and the labels are simply overwritten.
     */
    private void getSelectParticulars() {
        // 本地拦截器
        Interceptor genericInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(GiftUploadScreenshotActivity.this))
                        .build();
                Log.e(">>>>GiftDetail", request.toString());
                return chain.proceed(request);
            }
        };

        // 完成Retrofit初始化
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(genericInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())//必要场景下才需要addConverterFactory方法
                .client(client)
                .build();
        // 完成对象的创建
        ApiService.selectParticulars callFunc = retrofit.create(ApiService.selectParticulars.class);
        Call<TaskGiftModel> call = callFunc.get( getIntent().getStringExtra("orderId"));
        call.enqueue(new Callback<TaskGiftModel>() {
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                // Assigned even when the body is null, so a failed refresh clears an older model
                // and the appeal button then shows its "no data" toast instead of using stale
                // state.
                taskGiftModel = response.body() != null ? response.body().getData() : null;
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));

                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getData() != null) {

                    TaskGiftModel.DataBean dataBean = response.body().getData();
                    TextView textView = (TextView) findViewById(R.id.tv_tbShopName);
                    textView.setText("店铺名：" + dataBean.getTbShopName() + "");
                    TextView tv_dealWithMoney = (TextView) findViewById(R.id.tv_dealWithMoney);
                    tv_dealWithMoney.setText("实拍价：" + dataBean.getDealWithMoney() + "元");

                    TextView tv_everySingleOneOrder = (TextView) findViewById(R.id.tv_everySingleOneOrder);
                    // taskGiftModel and dataBean refer to the same object at this point, since
                    // both come from the same body's getData().
                    tv_everySingleOneOrder.setText("每单拍：" + taskGiftModel.getEverySingleOneOrder() + "件");
                    TextView tv_fanlijia = (TextView) findViewById(R.id.tv_fanlijia);
                    // The income amount is formatted by AppUtils.getStringAfterTwo before display.
                    tv_fanlijia.setText(AppUtils.getStringAfterTwo(dataBean.getIncomeMoney()));
                    // When the server sends no content, a fixed instruction text is shown instead.
                    if (!TextUtils.isEmpty(dataBean.getContent()))
                        ((TextView) findViewById(R.id.tv_content)).setText(dataBean.getContent());
                    else ((TextView) findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");


                    // For orderType "10" the hint changes to a re-upload prompt; any other type
                    // leaves the hint text as it was.
                    if (dataBean.getOrderType().equals("10")) {
                        tv_up_hint.setText("重新上传确认收货截图");
                    }



                    // The price-range row is only ever made visible here, never hidden again, so
                    // after a refresh it stays shown if it was shown before.
                    if (!TextUtils.isEmpty(dataBean.getTbPriceExtent())) {
                        findViewById(R.id.ll_pr).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_price_range)).setText(dataBean.getTbPriceExtent() + "");
                    }

                    // The appeal button's label comes from TypeStringUtils.setAppealType, using
                    // the same appealType that the click handler branches on.
                    tv_appeal.setText(TypeStringUtils.setAppealType(dataBean.getAppealType()));

                     // Clearing first keeps a refresh from doubling the steps. Place types 1, 2,
                     // and 3 or 4 each add five steps that differ only in the first; any other
                     // placeType leaves the list empty.
                     data.clear();
                    if (dataBean.getPlaceType() == 1) {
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
                    } else if (dataBean.getPlaceType() == 3 || dataBean.getPlaceType() == 4) {
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }

                    // The gift image is loaded through GlideUtils into iv_img.
                    GlideUtils.load(GiftUploadScreenshotActivity.this, dataBean.getGiftImg(), (ImageView) findViewById(R.id.iv_img));
                }
            }

            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable t) {
                // On failure taskGiftModel and the views keep their previous values; only a toast
                // is shown.
                t.printStackTrace();
                ToastTools.showShort(GiftUploadScreenshotActivity.this, "请求失败，稍后重试");
            }
        });
    }


    /**
     * Only calls the superclass; no extra work is done when the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
