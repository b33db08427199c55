/*
 * Lets the user reply to an appeal, optionally with a picture. A tap on iv_upload opens the system
 * image picker. onActivityResult turns the picked URI into a file path, and compress shrinks it
 * into filePath and previews it in iv_upload. Submit runs upload first when filePath is set and
 * hands the returned data to replierAppeal; otherwise it calls replierAppeal with an empty image.
 * A progress indicator covers each chain and is hidden when a step fails or when the reply's
 * answer arrives.
 */
package com.branevel.liwushuo.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.http.ApiClient;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.BaseResponse;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.RealPathFromUriUtils;
import com.branevel.liwushuo.utils.XClickUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.library.util.ToastTools;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Adds a message, with an optional image, to the appeal of the "appealId" extra. The image is
 * uploaded first; on success the result is OK and the appeal list reloads.
 */
public class AppealReplyMessageActivity extends BaseLwsActivity {

    /**
     * Request code that onActivityResult matches, to tell the picker's result apart from other
     * results.
     */
    private static final int SELECT_PIC_BY_PICK_PHOTO = 0;

    EditText et_desc;
    ImageView iv_upload;
    /**
     * Absolute path of the compressed picture; it stays null until a compression succeeds, and a
     * later successful pick replaces it.
     */
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_reply);
        setTitle("回复");
        et_desc = findViewById(R.id.et_desc);
        iv_upload = findViewById(R.id.iv_upload);
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within two seconds of the last accepted one are dropped, so one burst of
                // taps opens one picker.
                if (!XClickUtil.isFastDoubleClick(view, 2000)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                }
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text check comes before the double-click guard, so an empty submit only
                // warns and does not start the three-second window.
                if (TextUtils.isEmpty(et_desc.getText().toString())) {
                    ToastTools.showLong(AppealReplyMessageActivity.this, "请填写回复内容");
                } else if (!XClickUtil.isFastDoubleClick(view, 3000)) {
                    // Shown here and hidden by whichever callback ends the chain: an upload
                    // failure, or the reply's answer or failure.
                    showProgressMum();
                    if (!TextUtils.isEmpty(filePath)) {
                        upload(filePath);
                    } else {
                        replierAppeal("");
                    }
                }
            }
        });
    }

    private void upload(String path) {
        File file = new File(path);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), file));
        // A second form part with the fixed text "img" goes along with the file part named "file".
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "img");
        ApiClient.create(this).create(ApiService.upload.class).get(description, body).enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                // Code 10000 marks success, and the body's data is then the uploaded picture's
                // reference; the progress stays up until replierAppeal's answer hides it. A null
                // body, as from an error status, counts as a failure.
                if (response.body() != null && response.body().getCode() == 10000) {
                    replierAppeal(response.body().getData());
                } else {
                    hideProgressMum();
                    ToastTools.showShort(AppealReplyMessageActivity.this, "上传失败，稍后重试");
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(AppealReplyMessageActivity.this, "上传失败，稍后重试");
            }
        });
    }

    /**
     * Sends the signed-in user id, the appealId extra, the typed text and the picture reference,
     * with null turned into an empty string.
     */
    private void replierAppeal(String img) {
        Call<BaseResponse> call = ApiClient.create(this).create(ApiService.replierAppeal.class).get(AppUtils.getuUserId(this),
                getIntent().getStringExtra("appealId"), et_desc.getText().toString(), img == null ? "" : img);
        call.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                hideProgressMum();
                // With a null body the indicator is hidden, but no message shows and the screen
                // stays open for another try.
                if (response.body() != null) {
                    ToastTools.showLong(AppealReplyMessageActivity.this, response.body().getMessage());
                    if (response.body().getCode() == 10000) {
                        // Only code 10000 closes the screen with RESULT_OK; any other code shows
                        // the server's message and keeps the typed reply.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(AppealReplyMessageActivity.this, "请求失败，稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result for another request code, does nothing here.
        if (resultCode == RESULT_OK && requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            } else {
                // The resolved path can be null when the URI maps to no file; it goes to compress
                // as it is.
                compress(RealPathFromUriUtils.getRealPathFromUri(this, data.getData()));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the picked picture with Luban into a folder on external storage, keeping the
     * progress shown until success or error.
     */
    private void compress(String path) {
        showProgressMum();
        // ignoreBy(100) leaves pictures of up to 100 KB uncompressed, and the filter below skips
        // compression for empty paths and GIF files.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory() + "/data/image/")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The check ignores case, so "a.GIF" is skipped just like "a.gif".
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Setting filePath is what makes the next submit upload a picture.
                        filePath = file.getAbsolutePath();
                        hideProgressMum();
                        // The preview shows the default contract picture while loading and on
                        // error.
                        Glide.with(AppealReplyMessageActivity.this)
                                .load(filePath)
                                .error(R.drawable.img_default_contract)
                                .placeholder(R.drawable.img_default_contract)
                                .dontAnimate()
                                .into(new GlideDrawableImageViewTarget(iv_upload));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression leaves filePath as it was, so an earlier picture,
                        // if there is one, is still sent.
                        hideProgressMum();
                        ToastTools.showShort(AppealReplyMessageActivity.this, "图片处理失败，请重新选择");
                    }
                }).launch();
    }
}
