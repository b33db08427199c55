package com.branevel.liwushuo.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Shows the prefix and the time left in the target TextView every tick, and the end text when the
 * time is up (at once when none is left).
 */
public class CustomCountDownOrder extends CountDownTimer {

    private final TextView target;
    private final String prefix;

    public CustomCountDownOrder(long millisInFuture, long countDownInterval, TextView target, String prefix) {
        super(millisInFuture, countDownInterval);
        this.target = target;
        this.prefix = prefix;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        target.setText(prefix + "：" + AppUtils.readableTimeInterval(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        target.setText(endText());
    }

    protected String endText() {
        return "已到期，请刷新列表";
    }
}
