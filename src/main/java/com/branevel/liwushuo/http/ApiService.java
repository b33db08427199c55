/*
 * Declares the app's server calls as Retrofit service interfaces. Each nested interface holds one
 * get method whose annotations give the HTTP verb, the path and how each argument is sent: @Field
 * values in a form body, @Query values in the URL, and @Body or @Part as raw or multipart bodies.
 * Retrofit builds an implementation from an interface, and the returned Call sends nothing until
 * it is executed or enqueued; a Call runs once, so a retry needs clone(). Replies are parsed into
 * the model type named in each Call, such as TaskListModel for selecttasklist.
 */
package com.branevel.liwushuo.http;

import com.branevel.liwushuo.detail.WithdrawModel;
import com.branevel.liwushuo.model.AnnouncementModel;
import com.branevel.liwushuo.model.AppealModel;
import com.branevel.liwushuo.model.AppealTypeInfo;
import com.branevel.liwushuo.model.BankModel;
import com.branevel.liwushuo.model.BaseResponse;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.GroupCommModel;
import com.branevel.liwushuo.model.OrderInfoModel;
import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.model.TaskGiftDetailModel;
import com.branevel.liwushuo.model.TaskGiftModel;
import com.branevel.liwushuo.model.TaskListModel;
import com.branevel.liwushuo.model.TbLinkModel;
import com.branevel.liwushuo.model.UserInfoModel;
import com.branevel.liwushuo.model.WithdraDateilsModel;
import com.branevel.liwushuo.model.WithdrawDescModel;

import net.InterfaceManager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Holds no instance state. baseURL is read from the system property once, when the class is first
 * initialized, so the property must be set before anything touches ApiService; like any Retrofit
 * base address, it must end in a slash.
 */
public class ApiService {
    /** 服务器域名; the system property api.baseURL points a run or a test elsewhere. */
    public static String baseURL = System.getProperty("api.baseURL", "https://app.shop.example/");//服务器域名
    public static final String basehh5="https://web.shop.example/help.html";
    public static final String baseZzxURL="https://panel.shop.example/";

    /**
     * Uses the same path as selectTaskGift, but as a form POST parsed into
     * InterfaceManager.LoginResponse instead of TaskGiftDetailModel, so the two are not
     * interchangeable.
     */
    public interface  selectTaskGift3{
        @FormUrlEncoded
        @POST("/app-server/v1/app/selectTaskGift")
        Call<InterfaceManager.LoginResponse> get(@Field("taskId") String  taskId, @Field("giftId") String giftId);
    }

    /**
     *  登陆baseURL+"app-server/v1/app/addAppUser"
     */
    public interface  addAppUser{
        @FormUrlEncoded
        @POST("/app-server/v1/app/addAppUser")
        Call<UserInfoModel> get(@Field("appUserId") String  appuserid, @Field("stationName") String stationName,@Field("phone") String  phone, @Field("prentId") String prentId,@Field("imei") String imei);
    }

    public interface  updateOrderCommission{
        @FormUrlEncoded
        @POST("/app-server/v1/app/updateOrderCommission")
        Call<BaseResponse> get(@Field("orderId") String orderId);
    }

    /**
     * lon and lat are sent as text exactly as passed, so the caller decides the decimal format;
     * for example, 116.40 stays 116.40.
     */
    public interface  addUserSite{
        @FormUrlEncoded
        @POST("/app-server/v1/app/addUserSite")
        Call<BaseResponse> get(@Field("userId") String userId, @Field("siteName") String siteName, @Field("lon") String lon
                , @Field("lat") String lat);
    }

    public interface  appealDetails{
        @FormUrlEncoded
        @POST("/app-server/v1/app/appealDetails")
        Call<AppealModel> get(@Field("userId") String userId, @Field("appealId") String appealId);
    }

    /**
     * 查询任务礼物/app-server/v1/app/selectTaskGift
     * 请求方式：get
     * ?taskId={taskId}&giftId={giftId}
     */
    public interface  selectTaskGift{
        /**
         * Query values are URL-encoded and appended, so taskId "1" and giftId "29" give
         * ?taskId=1&giftId=29.
         */
        @GET("/app-server/v1/app/selectTaskGift")
        Call<TaskGiftDetailModel> get(@Query("taskId")String taskId,@Query("giftId")String giftId);
    }

    /**
     * 查询授权过的淘宝用户
     */
    public interface  selectTbUserAccredit{
        @GET("/app-server/v1/app/selectTbUserAccredit")
        Call<BaseResponse> get(@Query("userId")String userId);
    }

    /**
     * /app-server/v1/app/selectOrderType
     * 请求方式：get
     * ?userId={userId}
     */

    public interface  selectOrderType{
        @GET("/app-server/v1/app/selectOrderType")
        Call<OrderInfoModel> get(@Query("userId")String userId);
    }

    /**
     *  保存用户银行信息/app-server/v1/app/bindBank
     * <p>
            * 请求方式：post
     */
    public interface bindBank{
        /**
         *     appUserId
         *     bankUsername
         *     bankDeposit
         *     bankCard
         *     idNumber
         *     bankPhone
         */
        @FormUrlEncoded
        @POST("/app-server/v1/app/bindBank")
        Call<CreateOrderModel>  get(@Field("appUserId")String userId, @Field("bankUsername")String bankUsername,
                                    @Field("bankDeposit")String bankDeposit, @Field("bankCard")String bankCard,
                                    @Field("idNumber")String idNumber, @Field("bankPhone")String bankPhone);
    }

    /**
     * 保存用户地址 /app-server/v1/app/addAddressList
     * 地址以 JSON 请求体提交
     */

    public interface addAddressList{
        /**
         * The content type is fixed here, but the caller must build the RequestBody already
         * serialized as JSON; userId goes in the query string beside it.
         */
        @Headers({"Content-type:application/json;charset=UTF-8"})
        @POST("/app-server/v1/app/addAddressList")
        Call<CreateOrderModel> get(@Query("userId") String  userId,@Body RequestBody route);
    }


    /**
     * 保存用户信息到淘宝数据库 /app-server/v2/app/newAddTbUserMessahe
     *            请求方式：post
     *     userId
     *     tbUserId
     *     tbOpenId
     *     tbUserNick
     */

    public interface addTbUserMessahe{

        @FormUrlEncoded
        @POST("/app-server/v2/app/newAddTbUserMessahe")
        Call<CreateOrderModel> get(@Field("userId")String  userId, @Field("tbUserId")String tbUserId,
                                   @Field("tbOpenId")String tbOpenId, @Field("tbUserNick")String tbUserNick);
    }



    /**
     * 查询tb订单信息/app-server/v1/app/selectTbLink
     * 请求方式：get
     *
     * ?commodityUrl={commodityUrl}&orderId={orderId}
     */
    public interface selectTbLink {
        /**
         * commodityUrl is a full link sent as a query value; Retrofit percent-encodes it, so any &
         * and = inside it do not split the outer query.
         */
        @GET("/app-server/v1/app/selectTbLink")
        Call<TbLinkModel>  get(@Query("commodityUrl")String  commodityUrl, @Query("orderId")String orderId);
    }
    /**
     * 创建任务订单/app-server/v1/app/cretetaskorder
     * 请求方式：post
     * ?userId={userId}&taskId={taskId}&giftId={giftId}&imei={imei}
     */
    public interface     cretetaskorder{
        /**
         * A POST whose values all go in the query string; with no body parameter, Retrofit sends
         * an empty body.
         */
        @POST("/app-server/v1/app/cretetaskorder")
        Call<CreateOrderModel>  get(@Query("userId")String  appuserid, @Query("taskId")String taskId,
                                    @Query("giftId")String giftId, @Query("imei")String imei);
    }

    /**

     /app-server/v1/app/submitOrderSn
     * 请求方式：post
     *     orderId
     *     tbOrderSn
     *     outPocketMoney
     */
    public interface     submitOrderSn{
        /**
         *         submitOrderSn
         *
         *        orderId
         *        tbOrderSn
         *        outPocketMoney
         *
         */
        @FormUrlEncoded
        @POST("/app-server/v1/app/submitOrderSn")
        Call<CreateOrderModel>  get(@Field("orderId")String orderId, @Field("tbOrderSn")String tbOrderSn, @Field("outPocketMoney")String outPocketMoney);
    }
    /**
     * auditImg is a form string, not file bytes; only upload in this file sends a file part.
     */
    public interface     updateAuditImg{
        /**
         * orderId
         * auditImg
         */
        @FormUrlEncoded
        @POST("/app-server/v1/app/updateAuditImg")
        Call<CreateOrderModel>  get(@Field("orderId")String orderId, @Field("auditImg")String auditImg);
    }

    /**
     * /app-server/v1/app/addAppeal
     * 请求方式：post
     *     userId
     *     orderId
     *     appealType
     *      content
     *       contentImg
     */
    public interface addAppeal{
        /**
         * The Java parameter appuserid is sent under the key userId; the keys in the annotations
         * reach the server, not the parameter names.
         */
        @FormUrlEncoded
        @POST("/app-server/v1/app/addAppeal")
        Call<BaseResponse>  get(@Field("userId")String appuserid, @Field("orderId")String orderId, @Field("appealType")String appealType,
                                @Field("content")String content, @Field("contentImg")String contentImg );
    }

    /**
     * 查询申诉类型 /app-server/v1/app/appealTypeInfoList
     *         请求方式：post
     *
     */
    public interface appealTypeInfoList{
        /**
         * Takes no parameters at all, so this POST also goes out with an empty body.
         */
        @POST("/app-server/v1/app/appealTypeInfoList")
        Call<AppealTypeInfo>  get();
    }

    /**
     * 追加申诉 /app-server/v1/app/replierAppeal
     * 请求方式：post
     *     userId
     *     appealId
     *     content
     *     contentImg
     */
    public interface replierAppeal{
        @FormUrlEncoded
        @POST("/app-server/v1/app/replierAppeal")
        Call<BaseResponse>  get(@Field("userId")String appuserid, @Field("appealId")String appealId, @Field("content")String content,
                                @Field("contentImg")String contentImg);
    }


    /**
     * 查询退款信息     /app-server/v1/app/AppWithdrawDetails
     * 请求方式：get
     *
     *               ?appUserId={appUserId}
     */
    public interface     appWithdrawDetails{
        @GET("/app-server/v1/app/AppWithdrawDetails")
        Call<WithdraDateilsModel>  get(@Query("appUserId")String appuserid);
    }

    /**
     *  /app-server/v1/app/orderStatistics
     * 请求方式：post
     *     userId
     */
    public interface     orderStatistics{
        @FormUrlEncoded
        @POST("/app-server/v1/app/orderStatistics")
        Call<WithdrawDescModel>  get(@Field("userId")String appuserid);
    }


    /**
     *获取银行列表
     * /app-server/v1/app/bankList
     * 请求方式：get
     */
    public interface bankList{
        @GET("/app-server/v1/app/bankList")
        Call<BankModel>  get();
    }


    /**
     * 获取订单列表 /app-server/v1/app/orderList

     ?appUserId={appUserId}&orderType={orderType}&page={page}&size={size}
     */
    /**
     * appUserId：用户id，page：页数，size：每页数据条数，orderType：查询类型
     *
     */
    public interface     orderList{
        /**
         * page and size are Strings, so callers convert their counters: page 1 with size 10
         * becomes page=1&size=10 in the query.
         */
        @GET("/app-server/v1/app/orderList")
        Call<OrderListModel>  get(@Query("appUserId")String  appuserid,@Query("orderType")String  orderType, @Query("page")String page, @Query("size")String size);
    }


    /**
     * 查询统计记录 /app-server/v1/app/statisticsMoneyInfo
     *     请求方式：get

     ?appUserId={appUserId}&page={page}&size={size}
     */

    public interface     statisticsMoneyInfo{
        /**
         * Shares GroupCommModel with TeamCommission, so changing that model affects both replies.
         */
        @GET("/app-server/v1/app/statisticsMoneyInfo")
        Call<GroupCommModel>  get(@Query("appUserId")String  appuserid,@Query("page")String  page, @Query("size")String size);
    }


    /**
     * 查询团队提现信息 /app-server/v2/app/TeamCommission
     请求方式：post
     *     userId
     *     type
     *     page
     *     size
     */


    public interface     TeamCommission{
        @FormUrlEncoded
        @POST("/app-server/v2/app/TeamCommission")
        Call<GroupCommModel>  get(@Field("userId")String  appuserid, @Field("type")String  type,@Field("page")String  page, @Field("size")String size);
    }


    /**
     *  /app-server/v1/app/selectWithdrawDeposit
     请求方式：get
     ?appUserId={appUserId}&page={page}&size={size}
     */

    public interface  selectWithdrawDeposit{
        @GET("/app-server/v1/app/selectWithdrawDeposit")
        Call<WithdrawModel>  get(@Query("appUserId")String  appuserid,@Query("page")String page,@Query("size")String size);
    }

    public interface selectParticulars{

        @GET("/app-server/v1/app/selectParticulars")
        Call<TaskGiftModel>  get(@Query("orderId")String orderId);
    }

    /**
     * The only PUT here; its two values ride in the query string and the body is empty.
     */
    public interface updateOrderByUserId{

        /**
         *          ?userId={userId}&orderId={orderId}
         *
         */
        @PUT("/app-server/v1/app/updateOrderByUserId")
        Call<CreateOrderModel>  get(@Query("userId")String  appuserid,@Query("orderId")String orderId);
    }
    /**
     * 提现（C端申请） /app-server/v2/app/AppWithdrawPost
     *     请求方式：post
     *     userId
     *           type
     *           money
     */

    public interface appWithdraw{
        /**
         * type is an int, which Retrofit sends as its decimal text, while money stays a String, so
         * an amount such as 10.00 goes exactly as written.
         */
        @FormUrlEncoded
        @POST("/app-server/v2/app/AppWithdrawPost")
        Call<CreateOrderModel>  get(@Field("userId")String  appuserid,@Field("type")int type,@Field("money")String money);
    }


    /**
     * 查询系统公告
     */
    public interface selectAnnouncement {
        /**
         * Has no leading slash, so the path resolves under baseURL's own path: with a base path of
         * /api/, this reaches /api/app-server/v1/app/selectAnnouncement, while a leading-slash
         * path such as bankList's drops the /api/ part. With the default base, both forms reach
         * the same place.
         */
        @GET("app-server/v1/app/selectAnnouncement")
        Call<AnnouncementModel> get();
    }
    /**
     * 查询淘宝账号下的任务 /app-server/v2/app/selecttasklist
     *  请求方式：get

     ?userId={userId}
     */
    public  interface  selecttasklist {
        /**
         * Also relative, so it follows the same rule as selectAnnouncement.
         */
        @GET("app-server/v2/app/selecttasklist")
        Call<TaskListModel> get(@Query("userId") String userId);
    }

    public interface upload{
        @Multipart
        @POST("/app-server/v1/file/upload")
        Call<CreateOrderModel> get(@Part("description") RequestBody description, @Part MultipartBody.Part file);
    }

}
