/*
 * Binds each withdrawal or refund record to a list row, picking the label, the sign and the
 * visible views from withdrawType. Types 2 and 3 show a work-order id with a minus amount, and
 * type 1 shows the order number, a copy button and a plus amount.
 */
package com.branevel.liwushuo.commission;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.R;
import com.branevel.liwushuo.model.GroupCommModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.library.util.ToastTools;

import java.util.List;

class PrincipalAdapter extends BaseQuickAdapter<GroupCommModel.DataBean.ListBean, BaseViewHolder> {
    public PrincipalAdapter(List<GroupCommModel.DataBean.ListBean> data) {
        super(R.layout.adapter_principal_commission, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupCommModel.DataBean.ListBean item) {
        // Only the date is set for every row; a type outside 1 to 3 sets nothing else, so a reused
        // row keeps its earlier texts.
        helper.setText(R.id.tv_data, item.createTime);
        /**提现类型：1-订单返款，2-本金提现，3-佣金提现*/
        if (item.withdrawType == 2 || item.withdrawType == 3) {
            helper.setText(R.id.commissionType, item.withdrawType == 2 ? "本金提现" : "佣金提现");
            // setGone with false hides the order number and the copy view.
            helper.setGone(R.id.tv_order_id, false);
            helper.setGone(R.id.tv_copy, false);
            helper.setText(R.id.tv_phone, "（工单号：" + item.correlationId + "）");
            helper.setText(R.id.tv_practicalIncome, "-￥" + AppUtils.getStringAfterTwo(item.practicalIncome));
        } else if (item.withdrawType == 1) {
            helper.setText(R.id.commissionType, "订单返款");
            helper.setGone(R.id.tv_order_id, true);
            helper.setGone(R.id.tv_copy, true);
            helper.setText(R.id.tv_order_id, "淘宝订单号：" + item.correlationOrderNumber);
            helper.setText(R.id.tv_phone, "");
            helper.setText(R.id.tv_practicalIncome, "+￥" + AppUtils.getStringAfterTwo(item.practicalIncome));
            // The listener is set again on each bind because rows are reused, and the captured
            // item keeps the copied number matched to the tapped row.
            helper.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.newPlainText(mContext, item.correlationOrderNumber);
                    ToastTools.showLong(mContext, "复制成功");
                }
            });
        }

    }


}
