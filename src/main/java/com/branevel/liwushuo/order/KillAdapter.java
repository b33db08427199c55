/*
 * Binds each order row of a list: it maps the numeric order type to a status label, fills the
 * shared text and image views, then picks a hint, countdown and shipping details per type in one
 * switch. Countdown timers live on the view holder, so convert cancels the previous binding's
 * timers before starting new ones. For types 5 and 6, once the hint view holds the refund text and
 * the item is not yet flagged, convert sends one asynchronous request through
 * updateOrderCommission. It then sets isWhetherToReport on the item, so later binds of that item
 * skip the request.
 */
package com.branevel.liwushuo.order;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.BaseResponse;
import com.branevel.liwushuo.model.LiwushuoViewHolder;
import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.CustomCountDownOrder;
import com.branevel.liwushuo.utils.GlideUtils;
import com.branevel.liwushuo.utils.MoneyBackCountdown;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class KillAdapter extends BaseQuickAdapter<OrderListModel.DataBean.ListBean, LiwushuoViewHolder> {

    private String[] title = new String[]{"全部", "待操作", "待审核", "待收货", "已失效", "已完成"};
    private String[] titleID = new String[]{"", "0", "1", "5", "8", "9"};
    /**
     * Several types share one label: 2, 4 and 7 give the same text, 5, 6, 10 and 11 another, 3 and
     * 8 a third. Keys are strings, so lookups must convert the int type first.
     */
    Map<String, String> mapOrderType = new HashMap<>();

    public KillAdapter(List<OrderListModel.DataBean.ListBean> data) {
        super(R.layout.adapter_order_list, data);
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
}

    /**
     * Sends the order id to the updateOrderCommission endpoint. The result is not used: a response
     * is ignored and a failure only prints its stack trace. The caller sets its flag right after
     * this returns, without waiting for the outcome. A new OkHttp client and Retrofit instance are
     * built on every call.
     */
    private void updateOrderCommission(String id) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every request sent by this client gets the ABTOKEN header, read from
                        // AppUtils.getToken at send time, before it is logged and passed on.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(mContext))
                                .build();
                        Log.e(">>>>", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        ApiService.updateOrderCommission callFunc = retrofit.create(ApiService.updateOrderCommission.class);
        Call<BaseResponse> call = callFunc.get(id);
        // enqueue runs the call asynchronously and returns at once, so the callbacks fire after
        // convert has finished binding the row.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    @Override
    protected void convert(LiwushuoViewHolder helper, OrderListModel.DataBean.ListBean item) {
        // Rows are recycled, so the timers from the previous binding must be stopped before they
        // can write into this row's hint view.
        if (helper.customCountDownOrder != null) {
            helper.customCountDownOrder.cancel();
        }
        if (helper.moneyBackCountdown != null) {
            helper.moneyBackCountdown.cancel();
        }
        // The int type is turned into a string key, so type 4 becomes "4". A type outside 0 to 11
        // has no entry, and get returns null.
        helper.setText(R.id.tv_OrderType, mapOrderType.get(item.getOrderType() + ""));
        if (!TextUtils.isEmpty(item.getTbOrderSn())) {
            helper.setText(R.id.tv_sendtitle, "淘宝订单号：" + item.getTbOrderSn());
        } else {
            helper.setText(R.id.tv_sendtitle, "");
        }
        helper.setText(R.id.tv_orderNo, "工单号：" + item.getOrderNo());
        helper.setText(R.id.incomeMoney, "实际返现金额：￥" + item.getIncomeMoney());
        helper.setText(R.id.commodityTitle, item.getGiftTitle());
        helper.setText(R.id.tv_end_time, item.getCreateTime());
        helper.setText(R.id.tv_price, item.getCashDeposit() + "元");
        GlideUtils.load(mContext, item.getGiftImg(), (ImageView)  helper.getView(R.id.iv_img));

        // These defaults reset views that earlier bindings of a recycled row may have changed.
        // Each case then only overrides what differs from them.
        helper.setVisible(R.id.tv_sendtitle, true);
        helper.getView(R.id.tv_yifahuo).setVisibility(View.GONE);
        helper.getView(R.id.tv_courier_number).setVisibility(View.GONE);
        helper.setText(R.id.tv_order_hint, "");
        switch (item.getOrderType()) {
            case 0:
                //待操作
                helper.setText(R.id.incomeMoney, "");
                helper.setVisible(R.id.tv_sendtitle, false);
                helper.setText(R.id.tv_order_hint, "请在30分钟内完成下单并回填订单号，超时自动失效。");
                break;
            case 1:
                if (item.getTwoDayTimestamp() <= 0) {
                    // Clearing the field means the next bind of this holder finds no timer to
                    // cancel, because no new one was started here.
                    helper.customCountDownOrder = null;
                    helper.setText(R.id.tv_order_hint, "订单审核中，如有疑问请联系平台客服处理。");
                } else {
                    // The timer gets the remaining milliseconds and ticks every 1000 ms. For
                    // example, a deadline 90,000 ms from now gives about 90 ticks, each writing to
                    // the hint view.
                    helper.customCountDownOrder = new CustomCountDownOrder(item.getTwoDayTimestamp() - System.currentTimeMillis(), 1000, helper.getView(R.id.tv_order_hint), "剩余审核时间");
                    helper.customCountDownOrder.start();
                }
                break;
            case 2:
            case 4:
            case 7:
                // This value can be null, unlike the review deadline. It is replaced with 0 in the
                // item itself before the <= comparison, so later binds see 0 and take the
                // no-countdown branch.
                if (item.getSevenDayTimestamp() == null) {
                    item.setSevenDayTimestamp(0l);
                }

                if (item.getSevenDayTimestamp() <= 0) {
                    helper.customCountDownOrder = null;
                    helper.setText(R.id.tv_order_hint, "等待发货中，如有疑问请联系平台客服处理。");
                } else {
                    helper.customCountDownOrder = new CustomCountDownOrder(item.getSevenDayTimestamp() - System.currentTimeMillis(), 1000, helper.getView(R.id.tv_order_hint), "剩余返款时间");
                    helper.customCountDownOrder.start();
                }
                break;
            case 3:
                helper.setText(R.id.incomeMoney, "");
                helper.setVisible(R.id.tv_sendtitle, false);
                // Server remarks carry a literal backslash followed by n. replace turns each such
                // pair into a real line break, so "a\nb" as sent shows on two lines.
                if (!TextUtils.isEmpty(item.getRemarkTwo()))
                    helper.setText(R.id.tv_order_hint, item.getRemarkTwo().replace("\\n", "\n"));
                else
                    helper.setText(R.id.tv_order_hint, "订单已取消，如有疑问请联系平台客服处理。");
                break;
            case 5:
                if (item.getSevenDayTimestamp() == null) {
                    item.setSevenDayTimestamp(0l);
                }
                if (item.getSevenDayTimestamp() <= 0) {
                    helper.moneyBackCountdown = null;
                    helper.setText(R.id.tv_order_hint, "快递已发出，请耐心等待。");
                } else {
                    helper.moneyBackCountdown = new MoneyBackCountdown(item.getSevenDayTimestamp() - System.currentTimeMillis(), 1000, helper.getView(R.id.tv_order_hint), "剩余返款时间");
                    helper.moneyBackCountdown.start();
                }
                helper.getView(R.id.tv_yifahuo).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_yifahuo, "请上传评价截图，立即返款");
                if (item.isWhetherToReport == false)
                    if (((TextView) helper.getView(R.id.tv_order_hint)).getText().equals("返款中，请刷新列表"))
                        try {
                            updateOrderCommission(item.getId() + "");
                            // The flag is set on the item at the holder's adapter position, inside
                            // the try, so an exception from this lookup or the call is caught and
                            // ignored.
                            getData().get(helper.getAdapterPosition()).isWhetherToReport = true;
                        } catch (Exception e) {

                        }

                if (!TextUtils.isEmpty(item.getExpressOrderSn())) {
                    helper.getView(R.id.tv_courier_number).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_courier_number, item.getExpressCompany() + "：" + item.getExpressOrderSn());
                }
                break;
            case 6:
                if (item.getSevenDayTimestamp() == null) {
                    item.setSevenDayTimestamp(0l);
                }
                if (item.getSevenDayTimestamp() <= 0) {
                    helper.moneyBackCountdown = null;
                    helper.setText(R.id.tv_order_hint, "等待发货中，如有疑问请联系平台客服处理。");
                } else {
                    helper.moneyBackCountdown = new MoneyBackCountdown(item.getSevenDayTimestamp() - System.currentTimeMillis(), 1000, helper.getView(R.id.tv_order_hint), "剩余返款时间");
                    helper.moneyBackCountdown.start();
                }

                // Same report step as type 5, reached by the same route through the money-back
                // countdown's text.
                if (item.isWhetherToReport == false)
                    if (((TextView) helper.getView(R.id.tv_order_hint)).getText().equals("返款中，请刷新列表"))
                        try {
                            updateOrderCommission(item.getId() + "");
                            getData().get(helper.getAdapterPosition()).isWhetherToReport = true;
                        } catch (Exception e) {

                        }

                // Only types 5 and 6 show the shipped note; every other type leaves it hidden.
                helper.getView(R.id.tv_yifahuo).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_yifahuo, "请上传确认收货截图，立即返款。");
                if (!TextUtils.isEmpty(item.getExpressOrderSn())) {
                    helper.getView(R.id.tv_courier_number).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_courier_number, item.getExpressCompany() + "：" + item.getExpressOrderSn());
                }
                break;
            case 8:
                helper.setText(R.id.incomeMoney, "");
                helper.setVisible(R.id.tv_sendtitle, false);
                if (!TextUtils.isEmpty(item.getRemarkTwo()))
                    helper.setText(R.id.tv_order_hint, item.getRemarkTwo().replace("\\n", "\n"));
                else
                    helper.setText(R.id.tv_order_hint, "订单已取消，如有疑问请联系平台客服处理。");
                break;
            case 9:
                if (!TextUtils.isEmpty(item.getRemarkTwo()))
                    helper.setText(R.id.tv_order_hint, item.getRemarkTwo().replace("\\n", "\n"));
                else
                    helper.setText(R.id.tv_order_hint, "订单已完成，如有疑问请联系平台客服处理。");
                if (!TextUtils.isEmpty(item.getExpressOrderSn())) {
                    helper.getView(R.id.tv_courier_number).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_courier_number, item.getExpressCompany() + "：" + item.getExpressOrderSn());
                }
                break;
            case 10:
                // Types 10 and 11 only set a hint. The order number title stays visible and the
                // rebate amount stays filled from the defaults above.
                helper.setText(R.id.tv_order_hint, "审核失败，请重新上传。");
                break;
            case 11:
                helper.setText(R.id.tv_order_hint, "收货信息确认中，请耐心等待。");
                break;
        }
    }
}
