/*
 * Lets the user file an appeal on an order by picking a question type from a bottom list, writing
 * a description and optionally attaching one photo. onCreate wires the views and listeners, then
 * asks the server for appeal types, which replace a single locally seeded choice. A picked photo
 * goes from onActivityResult to handleAlbumPic, which compresses it, keeps its path in filePath
 * and previews it. On submit, a photo is uploaded first and addAppeal files the appeal with the
 * upload's returned data; without a photo, addAppeal runs directly with an empty image. Each
 * request builds its own OkHttp client that adds the ABTOKEN header, and a successful appeal sets
 * RESULT_OK and finishes.
 */
package com.branevel.liwushuo.question;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseLwsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.AppealTypeInfo;
import com.branevel.liwushuo.model.BankModel;
import com.branevel.liwushuo.model.BaseResponse;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.RealPathFromUriUtils;
import com.branevel.liwushuo.utils.XClickUtil;
import com.google.gson.Gson;
import com.library.util.ToastTools;
import com.vallelor.bottomdialog.BottomListDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class AppealQuestionActivity extends BaseLwsActivity {


    TextView tv_question;
    EditText et_desc;
    ImageView iv_upload;
    /**
     * Choices for the type dialog. initView seeds one local entry, and setSelect replaces them
     * with the server list on code 10000. Only getBankName is read when an entry is picked.
     */
    List<BankModel.Data> arrayList = new ArrayList<>();
    /**
     * Holds the selected type's display name, not an id, and addAppeal sends it as the type. While
     * it is empty, submit is refused.
     */
    String questionId = "";
    /**
     * The order the appeal is for. It stays empty when the launching intent has no non-empty
     * "orderId" extra.
     */
    String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_question);
        setTitle("申诉");
        initView();
        initClick();
        // setSelect is asynchronous, so until its response arrives the dialog offers only the
        // local entry seeded in initView.
        setSelect();
    }

    private void initView() {
        this.tv_question = findViewById(R.id.tv_question);
        this.et_desc = findViewById(R.id.et_desc);
        this.iv_upload = findViewById(R.id.iv_upload);
        // Fallback entry that stays when the type request fails or returns a code other than
        // 10000.
        BankModel.Data data1 = new BankModel.Data();
        data1.setId(1);
        data1.setBankName("商品问题");
        arrayList.add(data1);
        if (getIntent().getExtras() != null&&!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))){
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    private void initClick() {
        findViewById(R.id.tv_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!XClickUtil.isFastDoubleClick(view, 2000)) {
                    new BottomListDialog.Builder(AppealQuestionActivity.this, true)
                            .addList(arrayList)
                            .setOnItemClickListener(new BottomListDialog.Builder.OnItemClickListener() {
                                @Override
                                public void onClick(BottomListDialog dialog, View view, int index) {
                                    // The picked name itself becomes questionId, so the server
                                    // receives the text shown in the list.
                                    questionId = arrayList.get(index).getBankName();
                                    tv_question.setText(questionId);
                                    dialog.dismiss();
                                }
                            }).build().show();
                }
            }
        });
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!XClickUtil.isFastDoubleClick(view, 2000)) {
                    pickPhoto();
                }
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Checks the type first, then the description. Only emptiness is tested, so a
                // description made of spaces passes.
                if (TextUtils.isEmpty(questionId)) {
                    ToastTools.showLong(AppealQuestionActivity.this, "请选择问题类型");
                } else if (TextUtils.isEmpty(et_desc.getText().toString())) {
                    ToastTools.showLong(AppealQuestionActivity.this, "请填写问题说明");
                } else if (!XClickUtil.isFastDoubleClick(view, 3000)) {
                    // With a compressed photo, the appeal is filed from the upload callback.
                    // Without one it is filed at once with an empty image.
                    if (!TextUtils.isEmpty(filePath)) {
                        getPostUploadFile(filePath);
                    } else {
                        addAppeal("");
                    }
                }
            }
        });

    }

    /**
     * Path of the compressed photo, set in handleAlbumPic's onSuccess. It is null until then, so
     * submit skips the upload. A later successful pick replaces it, and a failed compression
     * leaves the earlier value.
     */
    String filePath;
    private final int SELECT_PIC_BY_PICK_PHOTO = 0;

    private void pickPhoto() {
        if (Build.VERSION.SDK_INT < 19) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    SELECT_PIC_BY_PICK_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }
    }

    /**
     * Shows progress, which both callbacks hide, then compresses with Luban into getPath(). With
     * ignoreBy(100), files under 100 KB are not compressed.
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
                        // Empty paths and GIFs are excluded from compression. For example
                        // "IMG.GIF" lowercases to "img.gif", so this returns false.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The preview loads this same path, so the image shown is the one that
                        // will be uploaded.
                        filePath = file.getAbsolutePath();
                        hideProgressMum();
                        Glide.with(AppealQuestionActivity.this)
                                .load(filePath)
                                .error(R.drawable.img_default_contract)
                                .placeholder(R.drawable.img_default_contract)
                                .dontAnimate()
                                .into(new GlideDrawableImageViewTarget(iv_upload));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        hideProgressMum();
                        ToastTools.showShort(AppealQuestionActivity.this, "图片处理失败，请重新选择");
                    }
                }).launch();
    }


    /**
     * Fetches the appeal type list with the token header. The success callback hides progress even
     * though this method shows none.
     */
    private void setSelect() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(AppealQuestionActivity.this))
                        .build();
                Log.e(">>>>", request.toString());
                return chain.proceed(request);
            }
        }).build();
        // 2:创建Retrofit时,使用OKhttpClient
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient)
                .build();
        // 3:创建请求的接口
        ApiService.appealTypeInfoList callFunc = mRetrofit.create(ApiService.appealTypeInfoList.class);
        final Call<AppealTypeInfo> call = callFunc.get();
        call.enqueue(new retrofit2.Callback<AppealTypeInfo>() {
            @Override
            public void onResponse(final Call<AppealTypeInfo> call, final retrofit2.Response<AppealTypeInfo> response) {
                hideProgressMum();
                if (response.body() != null && response.body().getData() != null) {
                    try {
                        // Only code 10000 replaces the list, with ids renumbered in server order;
                        // three types get ids 1, 2 and 3. Any other code keeps the local fallback.
                        if (response.body().getCode() == 10000) {
                            arrayList.clear();
                            for (int j = 0; j < response.body().getData().size(); j++) {
                                BankModel.Data data = new BankModel.Data();
                                data.setId(j + 1);
                                data.setBankName(response.body().getData().get(j).getName());
                                arrayList.add(data);
                            }
                        }
                    } catch (Exception e) {
                        // An exception during the copy leaves the list cleared and only partly
                        // refilled.
                        ToastTools.showLong(AppealQuestionActivity.this, "数据异常");
                    }
                }
            }

            @Override
            public void onFailure(final Call<AppealTypeInfo> call, final Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows progress and sends a multipart request with the image in part "file" and the text
     * "img" as a second part. On success the progress stays up until addAppeal's callback hides
     * it.
     */
    private void getPostUploadFile(String filePath) {
        showProgressMum();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                Request request = chain
                        .request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(AppealQuestionActivity.this))
                        .build();
                Log.e(">>>>GiftDetail", request.toString());
                return chain.proceed(request);
            }
        }).build();

        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient)
                .build();
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        /***通过RequestBody.create() 将文本内容转换为RequestBody对象***/
        String descriptionString = "img";
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);

        ApiService.upload callFunc = mRetrofit.create(ApiService.upload.class);

        final Call<CreateOrderModel> call = callFunc.get(description, body);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(final Call<CreateOrderModel> call, final retrofit2.Response<CreateOrderModel> response) {
                Log.e(">>>>upload", new Gson().toJson(response.body()));
                // On code 10000 the response data becomes the img value for addAppeal. A null body
                // or any other code hides progress and asks the user to retry.
                if (response.body() != null && response.body().getCode() == 10000) {
                    addAppeal(response.body().getData());
                } else {
                    hideProgressMum();
                    ToastTools.showShort(AppealQuestionActivity.this, "上传失败，稍后重试");
                }
            }

            @Override
            public void onFailure(final Call<CreateOrderModel> call, final Throwable t) {
                t.printStackTrace();
               hideProgressMum();
                ToastTools.showShort(AppealQuestionActivity.this,"上传失败，稍后重试");
            }
        });
    }

    /**
     * Sends the user id, orderId, questionId, the description and img. On code 10000 it shows the
     * server message, sets RESULT_OK and finishes. Another code only shows the message, so the
     * user can submit again, and a null body only hides progress.
     */
    private void addAppeal(String img) {
        // Turns a null img into "", because TextUtils.isEmpty is true for null.
        if (TextUtils.isEmpty(img)){
            img = "";
        }
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("ABTOKEN", AppUtils.getToken(AppealQuestionActivity.this))
                        .build();
                Log.e(">>>>", request.toString());
                return chain.proceed(request);
            }
        }).build();
        // 2:创建Retrofit时,使用OKhttpClient
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient)
                .build();
        // 3:创建请求的接口
        final ApiService.addAppeal callFunc = mRetrofit.create(ApiService.addAppeal.class);
        final Call<BaseResponse> call = callFunc.get(AppUtils.getuUserId(this), orderId, questionId, et_desc.getText().toString(), img);
        call.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(final Call<BaseResponse> call, final retrofit2.Response<BaseResponse> response) {
                hideProgressMum();
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        ToastTools.showLong(AppealQuestionActivity.this, response.body().getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        ToastTools.showLong(AppealQuestionActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(final Call<BaseResponse> call, final Throwable t) {
                t.printStackTrace();
               hideProgressMum();
            }
        });
    }

    /**
     * Returns the same path whether mkdirs creates the directory, finds it already there, or
     * fails.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/data/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    private String photo_path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled pick, are ignored, and any earlier
        // filePath is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_PICK_PHOTO:
                    if (data == null) {
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // RealPathFromUriUtils turns the returned content URI into a file path for
                        // Luban to load.
                        photo_path = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        handleAlbumPic(photo_path);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
