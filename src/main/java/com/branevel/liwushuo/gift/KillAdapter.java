package com.branevel.liwushuo.gift;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.branevel.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The task's five steps, those the task detail screen stands at (up to 3, handing in the order
 * number) marked in the accent colour. The screen refills the list it hands in and notifies.
 */
class KillAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int currentStep;

    public KillAdapter(List<String> data) {
        this(data, 3);
    }

    KillAdapter(List<String> data, int currentStep) {
        super(R.layout.adapter_task_step, data);
        this.currentStep = currentStep;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_step, item);
        boolean reached = helper.getAdapterPosition() < currentStep;
        ((TextView) helper.getView(R.id.tv_step)).setTextColor(ContextCompat.getColor(mContext, reached ? R.color.colorPrimary : R.color.text_hint));
    }
}
