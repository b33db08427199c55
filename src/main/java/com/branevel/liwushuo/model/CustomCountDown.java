/*
 * Drives a TextView from an Android CountDownTimer: each tick writes the remaining time from
 * AppUtils plus one of two suffixes, and the finish writes an end message. The timer runs only
 * after start() and holds the TextView until it finishes or is cancelled.
 */
package com.branevel.liwushuo.model;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.branevel.liwushuo.utils.AppUtils;

public class CustomCountDown extends CountDownTimer {

    private TextView time;
    private String name;
    private String endMsg;


    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     *
     *                          例如 millisInFuture=1000 表示1秒
     *
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
     *
     *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
     */
    public CustomCountDown(long millisInFuture, long countDownInterval, TextView time) {
        super(millisInFuture, countDownInterval);

        this.time = time;

    }
    /**
     * Only whether name is empty matters: null or "" give the 结束 suffix, and anything else gives
     * 开抢. The three-argument form leaves both name and endMsg null, so it ends on 活动已结束.
     */
    public CustomCountDown(long millisInFuture, long countDownInterval, TextView time, String name,String endMsg) {
        super(millisInFuture, countDownInterval);
        this.time = time;
        this.name=name;
        this.endMsg=endMsg;

    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {

        if (TextUtils.isEmpty(name)){
            time.setText(AppUtils.readableTimeInterval(millisUntilFinished) + "结束");
        }else{
            time.setText(AppUtils.readableTimeInterval(millisUntilFinished) + "开抢");
        }


    }

    @Override
    public void onFinish() {//计时完毕时触发
        if (TextUtils.isEmpty(endMsg)){
            time.setText("活动已结束");
        }else{
            time.setText(endMsg);
        }

    }
}
