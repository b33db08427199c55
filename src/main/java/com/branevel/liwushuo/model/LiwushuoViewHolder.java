/*
 * Extends BaseViewHolder with three public timer fields, null until set, so a countdown can be
 * stored on the row whose views it updates.
 */
package com.branevel.liwushuo.model;

import android.os.CountDownTimer;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.liwushuo.utils.CustomCountDownOrder;
import com.branevel.liwushuo.utils.MoneyBackCountdown;

public class LiwushuoViewHolder extends BaseViewHolder {

    public CountDownTimer timer;
    public MoneyBackCountdown moneyBackCountdown;
    public CustomCountDownOrder customCountDownOrder;

    public LiwushuoViewHolder(View view) {
        super(view);
    }

}
