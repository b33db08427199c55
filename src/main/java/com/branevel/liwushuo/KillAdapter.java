/*
 * Binds one gift task to a list row and keeps its countdown in step with its status. Status 0
 * hides the overlay and counts down to the finish time. Status 1 shows the overlay with waiting
 * text. Status 2 counts down to the publish time, or switches the row to status 0 once that time
 * has passed. Price, stock, progress bar and image are filled in for every status.
 */
package com.branevel.liwushuo;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.liwushuo.model.CustomCountDown;
import com.branevel.liwushuo.model.LiwushuoViewHolder;
import com.branevel.liwushuo.model.TaskListModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.GlideUtils;

import java.util.List;

class KillAdapter extends BaseQuickAdapter<TaskListModel.DataBean, LiwushuoViewHolder> {

    public KillAdapter(List<TaskListModel.DataBean> data) {
        super(R.layout.adapter_seconds_kill_goods, data);
    }

    @Override
    protected void convert(LiwushuoViewHolder helper, TaskListModel.DataBean item) {
        if (item.getTaskStatus() == 0) {
            helper.setVisible(R.id.blur_frame, false);
        } else if (item.getTaskStatus() == 1) {
            helper.setVisible(R.id.blur_frame, true);
            helper.setText(R.id.tv_title, "礼品准备中...");
            helper.setText(R.id.tv_wait, "请稍等");
            // Holders are reused for other rows, so any countdown left from an earlier bind is
            // stopped before this row sets its own text.
            if (helper.timer != null) {
                helper.timer.cancel();
            }
        } else if (item.getTaskStatus() == 2) {

            helper.setVisible(R.id.blur_frame, true);
            helper.setText(R.id.tv_wait, "");
            if (helper.timer != null) {
                helper.timer.cancel();
            }
            // Milliseconds until publish; for example, a publish time 60000 ms ahead gives a
            // 60-second countdown that ticks every 1000 ms.
            long time = item.getPublishTime() - System.currentTimeMillis();
            if (time <= 0) {
                helper.timer = null;
                helper.setVisible(R.id.blur_frame, false);
                // The stored entry at this holder's adapter position is marked as status 0, so
                // later binds take the running path.
                getData().get(helper.getAdapterPosition()).setTaskStatus(0);
            } else {
                helper.setText(R.id.tv_title, AppUtils.readableTimeInterval(time) + "开抢");
                helper.timer = new CustomCountDown(time, 1000, (TextView) helper.getView(R.id.tv_title), "开抢", "即将开始,请刷新");
                helper.timer.start();
            }
        }
        if (item.getTaskStatus() == 0) {
            // Stops any earlier countdown, including one just started for status 2, so only one
            // timer writes to this row.
            if (helper.timer != null) {
                helper.timer.cancel();
            }
            long time1 = item.getFinishTime() - System.currentTimeMillis();
            if (time1 <= 0) {
                helper.timer = null;
                helper.setText(R.id.tv_end_time, "活动已结束");
            } else {
                helper.setText(R.id.tv_end_time, AppUtils.readableTimeInterval(time1) + "结束");
                helper.timer = new CustomCountDown(time1, 1000, (TextView) helper.getView(R.id.tv_end_time));
                helper.timer.start();
            }
        }


        helper.setText(R.id.tv_commodityTitle, item.getGiftName());
        helper.setText(R.id.tv_transactionPrice, "付" + AppUtils.getAfterTwo(item.getTransactionPrice()));
        helper.setText(R.id.tv_returnThePrice, "返" + AppUtils.getAfterTwo(item.getReturnThePrice()));
        helper.setText(R.id.tv_residueNum, "剩余" + item.getResidueNum());
        helper.setText(R.id.tv_theirPrice, "￥" + item.getTheirPrice());

        if (AppUtils.parseInt(item.getResidueNum()) <= 0) {
            helper.setText(R.id.tv_yq, "已抢完");
        } else {
            // Sold count is total minus remaining; for example, 100 orders with 30 left shows 70.
            helper.setText(R.id.tv_yq, "已抢" + (AppUtils.parseInt(item.getOrderNumber()) - AppUtils.parseInt(item.getResidueNum())));
        }

        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressbar2);

        float parseFloat = AppUtils.parseFloat(item.getOrderNumber()) - AppUtils.parseFloat(item.getResidueNum());

        // Progress is the sold share as a percentage; for example, 70 sold of 100 gives 70.
        progressBar.setProgress((int) (parseFloat / AppUtils.parseFloat(item.getOrderNumber()) * 100));

        GlideUtils.load(mContext, item.getGiftPic(), (ImageView) helper.getView(R.id.iv_img));
    }
}
