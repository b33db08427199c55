package com.branevel.liwushuo.utils;

import android.widget.TextView;

/**
 * The refund countdown: when the refund time is up, the order's refund is under way.
 */
public class MoneyBackCountdown extends CustomCountDownOrder {

    public MoneyBackCountdown(long millisInFuture, long countDownInterval, TextView target, String prefix) {
        super(millisInFuture, countDownInterval, target, prefix);
    }

    @Override
    protected String endText() {
        return "返款中，请刷新列表";
    }
}
