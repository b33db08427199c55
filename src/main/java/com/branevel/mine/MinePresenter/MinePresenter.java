/*
 * Sends three account-related requests to the server with Retrofit and reports each outcome to an
 * optional listener. Each request method builds its own Retrofit client with a Gson converter and
 * creates the matching MineInterface service. It then enqueues the call asynchronously and maps
 * the response's status field to a success or failure callback. A listener is registered through
 * its setter beforehand; while its field is null, results are silently dropped, though the
 * phone-code request still shows toasts. The push-notification request uses the base address and
 * uid captured when the presenter was created, while the other two requests read the base address
 * at call time.
 */
package com.branevel.mine.MinePresenter;

import android.content.Context;
import android.widget.Toast;

import com.branevel.AccountUtil;
import com.library.util.StringUtils;

import net.MineInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MinePresenter {

    private Context mContext;
    /**
     * Read once when the presenter is constructed, so a later change to AccountUtil's base address
     * does not reach getPushNotificationReq; the other request methods call
     * AccountUtil.getBaseIp() themselves.
     */
    private String baseIP = AccountUtil.getBaseIp();
    /**
     * The stored UID string is converted to a long once at construction and is used only by the
     * push-notification request.
     */
    private long uid = StringUtils.valueOfLong(AccountUtil.getUID());

    /**
     * The context is kept only for the toasts shown by getPhoneCode.
     */
    public MinePresenter(Context context) {
        mContext = context;
    }


    /**
     * Sends the stored uid together with cid and check. Only a non-null body whose status equals 1
     * counts as success; any other status, a missing body or a transport failure calls getError.
     */
    public void getPushNotificationReq(String cid, int check){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseIP)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MineInterface.PushNotificationReq req = retrofit.create(MineInterface.PushNotificationReq.class);
        Call<MineInterface.GetPushNotificationResponse> responseCall = req.get(uid,cid,check);
        responseCall.enqueue(new Callback<MineInterface.GetPushNotificationResponse>() {
            @Override
            public void onResponse(Call<MineInterface.GetPushNotificationResponse> call, Response<MineInterface.GetPushNotificationResponse> response) {
                // Retrofit leaves body() null for non-2xx HTTP responses, so those responses fall
                // through to getError.
                if (response.body() != null && response.body().status == 1L){
                    if (getPushNotificationListener != null){
                        getPushNotificationListener.getSuccess();
                    }
                }else {
                    if (getPushNotificationListener != null){
                        getPushNotificationListener.getError();
                    }
                }
            }

            @Override
            public void onFailure(Call<MineInterface.GetPushNotificationResponse> call, Throwable t) {
                if (getPushNotificationListener != null){
                    getPushNotificationListener.getError();
                }
            }
        });
    }

    /**
     * Holds one listener per presenter, and each call to the setter replaces the previous
     * listener.
     */
    private getPushNotificationListener getPushNotificationListener;

    public interface getPushNotificationListener{
        void getSuccess();
        void getError();
    }

    public void setGetPushNotificationListener(MinePresenter.getPushNotificationListener getPushNotificationListener) {
        this.getPushNotificationListener = getPushNotificationListener;
    }

    /**获取openid登陆所需验证码*/
    public void getPhoneCode(String phone){
        // A new client is built on every call instead of being shared with the other methods.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AccountUtil.getBaseIp())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MineInterface.SendCodeForOpenIdReq callFunc = retrofit.create(MineInterface.SendCodeForOpenIdReq.class);

        Call<MineInterface.BaseRsp> call = callFunc.get(phone);

        call.enqueue(new Callback<MineInterface.BaseRsp>() {
            @Override
            public void onResponse(Call<MineInterface.BaseRsp> call, Response<MineInterface.BaseRsp> response) {
                // The null body is checked first, so the later null checks always pass. For
                // example, status 1 means the code was sent, -1 is a system error, and any other
                // value such as 0 counts as a send failure; the toast appears even when no
                // listener is set.
                if (response.body() == null){
                    Toast.makeText(mContext, "系统错误", Toast.LENGTH_SHORT).show();
                    if (getPhoneCodeListener != null){
                        getPhoneCodeListener.OnSystemError();
                    }
                }else if (response.body() != null && response.body().status == 1) {
                    Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                    if (getPhoneCodeListener != null){
                        getPhoneCodeListener.OnSendSuccess();
                    }
                }else if (response.body() != null && response.body().status == -1) {
                    Toast.makeText(mContext, "系统错误", Toast.LENGTH_SHORT).show();
                    if (getPhoneCodeListener != null){
                        getPhoneCodeListener.OnSystemError();
                    }
                }else {
                    Toast.makeText(mContext, "验证码发送失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    if (getPhoneCodeListener != null){
                        getPhoneCodeListener.OnSendFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<MineInterface.BaseRsp> call, Throwable t) {
                // A network or parsing failure is reported as a send failure rather than a system
                // error.
                Toast.makeText(mContext,"验证码发送失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                if (getPhoneCodeListener != null){
                    getPhoneCodeListener.OnSendFail();
                }
                t.printStackTrace();
            }
        });
    }

    private getPhoneCodeListener getPhoneCodeListener;

    public interface getPhoneCodeListener{
        void OnSystemError();
        void OnSendSuccess();
        void OnSendFail();
    }

    /**
     * Must be set before getPhoneCode's response arrives, because the callback reads the field
     * when it fires.
     */
    public void setGetPhoneCodeListener(MinePresenter.getPhoneCodeListener getPhoneCodeListener) {
        this.getPhoneCodeListener = getPhoneCodeListener;
    }


    /***根据用户id获取用户信息*/
    public void getUserInformation(String uid){
        // The uid parameter here is a string and shadows the long field of the same name; it is
        // what gets sent.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AccountUtil.getBaseIp())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MineInterface.SearchUserInfoReq callFunc = retrofit.create(MineInterface.SearchUserInfoReq.class);

        Call<MineInterface.SearchUserInfoRsp> call = callFunc.get(uid);

        call.enqueue(new Callback<MineInterface.SearchUserInfoRsp>() {
            @Override
            public void onResponse(Call<MineInterface.SearchUserInfoRsp> call, Response<MineInterface.SearchUserInfoRsp> response) {
                // Only status 1 yields the user info; a missing body or any other status calls
                // OnGetFail.
                if (response.body() != null && response.body().status == 1) {
                    if (getUserInformationListener != null){
                        getUserInformationListener.OnGetSuccess(response.body().result);
                    }
                }else {
                    if (getUserInformationListener != null){
                        getUserInformationListener.OnGetFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<MineInterface.SearchUserInfoRsp> call, Throwable t) {
                if (getUserInformationListener != null){
                    getUserInformationListener.OnGetFail();
                }
            }
        });
    }

    private getUserInformationListener getUserInformationListener;

    public interface getUserInformationListener{
        void OnGetSuccess(MineInterface.SearchUserInfoRsp.UserInfo userInfo);
        void OnGetFail();
    }

    /**
     * Replaces any earlier listener; passing null stops delivery of results.
     */
    public void setGetUserInformationListener(MinePresenter.getUserInformationListener getUserInformationListener) {
        this.getUserInformationListener = getUserInformationListener;
    }

}
