/*
 * Shows one task order's details, identified by the "orderId" intent extra, and lets the user
 * appeal the order or attach a proof image. onCreate binds the views, wires the clicks, then
 * getSelectParticulars fetches the order and fills the text views, the step list (data, shown
 * through killAdapter) and two images, keeping the model in taskGiftModel for the appeal button.
 * An appeal screen returning RESULT_OK triggers another fetch. A gallery pick goes through
 * onActivityResult into handleAlbumPic, which compresses the image into filePath and previews it.
 * getPostUploadFile uploads a file and passes the returned string to updateAuditImg, which
 * attaches it to the order and closes the screen on code 10000.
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
import java.util.HashMap;
import java.util.Map;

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
 * Every request below builds its own OkHttp client and Retrofit instance rather than sharing one,
 * and each adds the ABTOKEN header itself.
 */
public class GiftOrderOtherActivity extends BaseLwsActivity {

    /**
     * Holds the proof image: a freshly compressed local pick previews here, and each successful
     * detail load overwrites it with the server's audit image.
     */
    ImageView iv_upload;
    private String photo_path;
    /**
     * Last detail payload; null until a response arrives and set to null again if a response
     * carries no data, which makes the appeal button show its "no data" toast.
     */
    TaskGiftModel.DataBean taskGiftModel;
    RecyclerView recyclerView;
    KillStepOtherAdapter killAdapter;
    /**
     * Maps the server's orderType code to a status label; several codes share a label, and a code
     * missing from the map concatenates as the text null.
     */
    Map<String, String> mapOrderType = new HashMap<>();
    /**
     * Request code for the gallery pick; onActivityResult routes results with code 0 to
     * handleAlbumPic.
     */
    private final int SELECT_PIC_BY_PICK_PHOTO = 0;
    /**
     * Request code for the appeal screens; an OK result with this code reloads the details so the
     * appeal state and button text are refreshed.
     */
    private final int SELECT_PIC_BY_APPEAL = 1001;
    /**
     * Absolute path of the last successfully compressed image, set in the compression callback.
     */
    String filePath;
    TextView tv_appeal;

    /**
     * Raw list of step strings shared by reference with killAdapter, so it must be mutated in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    ArrayList data = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initClick, because initClick attaches a listener to tv_appeal,
        // which initView assigns; reversing them would dereference null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_order_other);
        setTitle("任务详情");
        navigationBar.rightTV.setText("推广福利");
        initView();
        initClick();
        try {
            // The request is asynchronous, so this try only catches exceptions thrown while
            // building or enqueueing it; failures inside the callbacks never reach this catch.
            getSelectParticulars();
        } catch (Exception e) {
            ToastTools.showLong(this, "数据异常，请稍后重试");
        }
    }


    private void initClick() {
        findViewById(R.id.rl_kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer-service screen, passing the stored user phone.
                AppUtils.startMqActivity(GiftOrderOtherActivity.this, AppUtils.getuUserPhone
                        (GiftOrderOtherActivity.this));
            }
        });
        tv_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 2000 ms of the previous one on this view are ignored, so a double
                // tap cannot open two dialogs or screens.
                if (!XClickUtil.isFastDoubleClick(view,2000)){
                    //  0 无  1、申诉编辑  2、申诉列表  3、申诉详情
                    if (taskGiftModel!=null&&!TextUtils.isEmpty(taskGiftModel.getAppealType())){
                        if (taskGiftModel.getAppealType().equals("1")){
                            // Type "1": a dialog whose confirm action opens the appeal editor for
                            // this orderId for a result, so a successful appeal reloads this
                            // screen.
                            AppealMsgDialog appealMsgDialog = new AppealMsgDialog(GiftOrderOtherActivity.this);
                            appealMsgDialog.setOnCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    appealMsgDialog.dismiss();
                                }
                            });
                            appealMsgDialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The orderId is forwarded unchanged from this activity's own
                                    // intent.
                                    Intent intent = new Intent(GiftOrderOtherActivity.this,AppealQuestionActivity.class);
                                    intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
                                    startActivityForResult(intent,SELECT_PIC_BY_APPEAL);
                                    appealMsgDialog.dismiss();
                                }
                            });
                            appealMsgDialog.show();
                        }else if (taskGiftModel.getAppealType().equals("2")){
                            // Type "2": opens the appeal list for the appeal id, again for a
                            // result so returning with OK refreshes the details.
                            Intent intent = new Intent(GiftOrderOtherActivity.this, AppealQuestionListActivity.class);
                            intent.putExtra("appealId",taskGiftModel.getAppealId());
                            startActivityForResult(intent,SELECT_PIC_BY_APPEAL);
                        }else if (taskGiftModel.getAppealType().equals("3")){
                            // Type "3": read-only detail view (isShow true) started without a
                            // result, so returning from it does not reload anything.
                            Intent intent = new Intent(GiftOrderOtherActivity.this,AppealQuestionListActivity.class);
                            intent.putExtra("appealId",taskGiftModel.getAppealId());
                            intent.putExtra("isShow",true);
                            startActivity(intent);
                        }
                    }else {
                        ToastTools.showLong(GiftOrderOtherActivity.this,"暂无数据，请重新进入");
                    }
                }
            }
        });
        navigationBar.rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A longer 3000 ms debounce guards the promotion screen.
                if (!XClickUtil.isFastDoubleClick(view,3000)){
                    Intent intent = new Intent(GiftOrderOtherActivity.this,UsersInviteActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 打开相册选择图片
     */
    private void pickPhoto() {
        // Below API 19 the generic ACTION_GET_CONTENT chooser is used; from 19 on the PICK action
        // is used. Both report back with request code 0.
        if (Build.VERSION.SDK_INT < 19) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    SELECT_PIC_BY_PICK_PHOTO);
        } else {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled; a cancelled pick or appeal leaves state untouched, and super
        // is called in every case.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_PIC_BY_PICK_PHOTO:
                        // A null result intent means no image was delivered, so the user is asked
                        // to choose again instead of passing a null Uri on.
                        if (intent != null) {
                            Uri imgUrl = intent.getData();
                            // The content Uri is turned into a file-system path because the
                            // compressor below is loaded from a path.
                            String realPath = RealPathFromUriUtils.getRealPathFromUri(this, imgUrl);
                            handleAlbumPic(realPath);
                        } else {
                            Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SELECT_PIC_BY_APPEAL:
                        try {
                            // Same guarded reload as in onCreate, so the appeal type and button
                            // text match the server after the appeal screen closes.
                            getSelectParticulars();
                        } catch (Exception e) {
                            ToastTools.showLong(this, "数据异常，请稍后重试");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Returns the compression target directory under external storage, creating it if needed;
     * mkdirs returns false both when the directory already exists and when creation fails, and the
     * path is returned in either case.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/data/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    private void handleAlbumPic(String photo_path1) {
                // The progress dialog shown here is hidden in both onSuccess and onError, so it
                // never stays up after compression ends.
                showProgressMum();
                // ignoreBy(100) leaves small inputs (about 100 KB or less) uncompressed, and
                // compressed output is written to the directory from getPath.
                Luban.with(this)
                        .load(photo_path1)
                        .ignoreBy(100)
                        .setTargetDir(getPath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for an empty path or a .gif file
                                // (case-insensitive, so ".GIF" matches too), which keeps those
                                // files out of compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // filePath is only overwritten on success; a failed compression
                                // keeps whatever path the previous pick produced.
                                filePath = file.getAbsolutePath();
                                hideProgressMum();
                                // Previews the result in iv_upload, showing the default drawable
                                // while loading or on error; dontAnimate avoids a crossfade on the
                                // swap.
                                Glide.with(GiftOrderOtherActivity.this).load(filePath)
                                        .error(R.drawable.img_default_contract)
                                        .placeholder(R.drawable.img_default_contract)
                                        .dontAnimate()
                                        .into(new GlideDrawableImageViewTarget(iv_upload));

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors only dismiss the dialog; the user gets no message and the
                                // preview is unchanged.
                                hideProgressMum();

                            }
                        }).launch();


    }


    /**
     * Fills the status map and sets up the step list; called once from onCreate before any click
     * or network callback can use these fields.
     */
    private void initView() {

        // Example of the grouping: codes "2", "4" and "7" all render as the same awaiting-shipment
        // label, and "3" and "8" both as cancelled.
        mapOrderType.put("0", "待操作");
        mapOrderType.put("1", "待审核");
        mapOrderType.put("2", "待发货");
        mapOrderType.put("4", "待发货");
        mapOrderType.put("7", "待发货");
        mapOrderType.put("5", "已发货");
        mapOrderType.put("6", "已发货");
        mapOrderType.put("10", "已发货");
        mapOrderType.put("11", "已发货");
        mapOrderType.put("3", "已取消");
        mapOrderType.put("8", "已取消");
        mapOrderType.put("9", "已完成");

        tv_appeal = (TextView) findViewById(R.id.tv_appeal);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list object that getSelectParticulars later fills.
        killAdapter = new KillStepOtherAdapter(data);
        recyclerView.setAdapter(killAdapter);
        // Nested scrolling is switched off so the list does not run its own nested-scroll handling
        // against its parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Uploads the image at path; the progress dialog opened here stays visible through the
     * follow-up updateAuditImg call and is hidden only by that call's callback or by this method's
     * failure paths.
     */
    private void getPostUploadFile(String path) {
        //显示弹框，请求中加载
        showProgressMum();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read when each request is sent, so the current token is
                        // used even if it changed after the client was built.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderOtherActivity.this))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)    //加载网址
                .addConverterFactory(GsonConverterFactory.create())   //设置 Json 转换器
                .client(okHttpClient)  //加载我自己设置的过滤器
                .build();     //生成 retrofit 对象
        File file = new File(path); //创建文件对象

        // The file is sent as image/jpg under form field "file" with its own name, alongside a
        // text part holding "img".
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);     //生成 RequestBody

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);     //创建 MultipartBody.Part
        String descriptionString = "img";

        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);     //创建 RequestBody


        //获取接口封装方法对象
        ApiService.upload callFunc = retrofit.create(ApiService.upload.class);
        Call<CreateOrderModel> call = callFunc.get(description, body);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                // A non-null body's data string is taken as the uploaded image URL and chained
                // into updateAuditImg; an HTTP error response has a null body, so only the dialog
                // is hidden and nothing is shown.
                if (response.body() != null) {
                    updateAuditImg(response.body().getData());
                } else {
                    hideProgressMum();
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftOrderOtherActivity.this, "上传失败，稍后重试");
            }
        });
    }

    /**
     * Attaches imgUrl to this screen's order; it runs only after a successful upload, and its
     * callbacks are responsible for hiding the dialog opened by getPostUploadFile.
     */
    private void updateAuditImg(String imgUrl){

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderOtherActivity.this))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)    //加载网址
                .addConverterFactory(GsonConverterFactory.create())   //设置 Json 转换器
                .client(okHttpClient)  //加载我自己设置的过滤器
                .build();     //生成 retrofit 对象


        //获取接口封装方法对象
        ApiService.updateAuditImg callFunc = retrofit.create(ApiService.updateAuditImg.class);
        Call<CreateOrderModel> call = callFunc.get(getIntent().getStringExtra("orderId"),imgUrl);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                // The dialog is dismissed before the body is read, so it closes even if handling
                // below throws.
                hideProgressMum();
                try {
                    if (response.body() != null) {
                        // The server message is shown whatever the code; only code 10000 closes
                        // the screen, and any other code leaves the user here to retry.
                        ToastTools.showLong(GiftOrderOtherActivity.this,response.body().getMessage());
                        if (response.body().getCode() == 10000) {
                            finish();
                        }
                    }
                }catch (Exception e){
                    ToastTools.showLong(GiftOrderOtherActivity.this,"数据异常，请稍后重试");
                }
            }
            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftOrderOtherActivity.this,"请求失败，稍后重试");
            }
        });
    }


    /**
     * Fetches the order details for the "orderId" extra and repaints the screen; called from
     * onCreate and again after an appeal screen returns OK.
     */
    private void getSelectParticulars() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderOtherActivity.this))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)    //加载网址
                .addConverterFactory(GsonConverterFactory.create())   //设置 Json 转换器
                .client(okHttpClient)  //加载我自己设置的过滤器
                .build();     //生成 retrofit 对象


        //获取接口封装方法对象
        ApiService.selectParticulars callFunc = retrofit.create(ApiService.selectParticulars.class);
        Call<TaskGiftModel> call = callFunc.get(getIntent().getStringExtra("orderId"));
        call.enqueue(new retrofit2.Callback<TaskGiftModel>() {
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                // A null body (e.g. an HTTP error) returns silently, leaving the previous model
                // and views in place.
                if (response.body() == null) {
                    return;
                }
                // The field is assigned before the data null check, so a body with null data
                // clears taskGiftModel even though no view is updated.
                taskGiftModel = response.body().getData();
                Log.e(">>>>selectParticulars", response.body().toString());
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getData() != null) {
                    // This local variable shadows the field but holds the same object; the
                    // per-piece line below reads the field explicitly through the activity.
                    TaskGiftModel.DataBean taskGiftModel = response.body().getData();
                    ((TextView) findViewById(R.id.tv_tbShopName)).setText("店铺名：" + taskGiftModel.getTbShopName());
                    ((TextView) findViewById(R.id.tv_dealWithMoney)).setText("实拍价：" + taskGiftModel
                            .getDealWithMoney() + "元");
                    ((TextView) findViewById(R.id.tv_everySingleOneOrder)).setText("每单拍：" +
                            GiftOrderOtherActivity.this.taskGiftModel.getEverySingleOneOrder() +
                            "件");
                    ((TextView) findViewById(R.id.tv_fanlijia)).setText(AppUtils.getStringAfterTwo(taskGiftModel
                            .getIncomeMoney()));
                    if (!TextUtils.isEmpty(taskGiftModel.getContent())) {
                        ((TextView) findViewById(R.id.tv_content)).setText(taskGiftModel.getContent
                                ());
                    } else {
                        ((TextView) findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");
                    }

                    // The amount and order number are written only when an order number exists;
                    // otherwise both views keep their layout defaults.
                    if (!TextUtils.isEmpty(taskGiftModel.getTbOrderSn())) {
                        ((TextView) findViewById(R.id.tv_pay_price)).setText("订单金额：" +
                                taskGiftModel.getOutPocketMoney() + "元");
                    }
                    if (!TextUtils.isEmpty(taskGiftModel.getTbOrderSn())) {

                        ((TextView) findViewById(R.id.tv_tb_id)).setText("订单号：" + taskGiftModel.getTbOrderSn());
                    }
                    ((TextView) findViewById(R.id.tv_state)).setText("任务状态：" + mapOrderType.get
                            (taskGiftModel.getOrderType()));

                    // The price-range row is only ever made visible here; a later load without a
                    // range does not hide it again.
                    if (!TextUtils.isEmpty(taskGiftModel.getTbPriceExtent())) {
                        findViewById(R.id.ll_pr).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_price_range)).setText("" + taskGiftModel
                                .getTbPriceExtent());
                    }

                    //  0 无  1、申诉编辑  2、申诉列表  3、申诉详情
                    tv_appeal.setText(TypeStringUtils.setAppealType(taskGiftModel.getAppealType()));

                    // The step list is rebuilt from scratch on every load, so reloading after an
                    // appeal does not duplicate rows. Place types other than 1 to 4 add no
                    // steps.
                    data.clear();
                    // The three step sets differ only in step 1 (keyword search, share code, or an
                    // in-app button for types 3 and 4); steps 2 to 5 are identical.
                    if (taskGiftModel.getPlaceType()==1){
                        data.add("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }else if (taskGiftModel.getPlaceType()==2){
                        data.add("1、复制淘口令打开淘宝首页，根据淘口令弹框提示找到对应商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }else if (taskGiftModel.getPlaceType()==3||taskGiftModel.getPlaceType()==4){
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }

                    // Loading the server audit image into iv_upload replaces any local preview
                    // from handleAlbumPic.
                    GlideUtils.load(GiftOrderOtherActivity.this, taskGiftModel.getGiftImg(), ((ImageView)
                            findViewById(R.id.iv_img)));
                    GlideUtils.load(GiftOrderOtherActivity.this, taskGiftModel.getAuditImg(),
                            iv_upload);
                }
            }

            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable t) {
                // On network failure only a toast is shown; the existing views and taskGiftModel
                // are unchanged.
                t.printStackTrace();
                ToastTools.showShort(GiftOrderOtherActivity.this, "请求失败，稍后重试");
            }
        });
    }


    /**
     * Only delegates to the base class; no request is cancelled when the screen stops, so
     * callbacks can still arrive afterwards.
     */
    @Override
    public void onStop() {
        super.onStop();
    }


}
