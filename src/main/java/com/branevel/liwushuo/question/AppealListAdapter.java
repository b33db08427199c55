/*
 * Fills each appeal reply row with a label for who replied, the creation time, the text and an
 * optional image; tapping the image opens ImageActivity with its URL under "url".
 */
package com.branevel.liwushuo.question;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.R;
import com.branevel.liwushuo.model.AppealModel;
import com.branevel.liwushuo.user.ImageActivity;
import com.branevel.liwushuo.utils.GlideUtils;

import java.util.List;

class AppealListAdapter extends BaseQuickAdapter<AppealModel.DataBean.AppealDetailsBean, BaseViewHolder> {

    public AppealListAdapter(List<AppealModel.DataBean.AppealDetailsBean> data) {
        super(R.layout.adapter_appeal_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppealModel.DataBean.AppealDetailsBean item) {
        // Replier codes "1", "2" and "3" label the row as user, merchant and platform. Any other
        // code leaves tv_status unchanged for this bind.
        if (item.getReplier().equals("1")) {
            helper.setText(R.id.tv_status, "用户");
        } else if (item.getReplier().equals("2")) {
            helper.setText(R.id.tv_status, "商家");
        } else if (item.getReplier().equals("3")) {
            helper.setText(R.id.tv_status, "平台");
        }
        helper.setText(R.id.tv_updateTime, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getContent());
        ImageView img = (ImageView) helper.itemView.findViewById(R.id.iv_img);
        // TextUtils.isEmpty is true for both null and "", so either hides the image with GONE.
        if (!TextUtils.isEmpty(item.getContentImg())) {
            GlideUtils.load(mContext, item.getContentImg(), img);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        // The listener is also set on a hidden image, but a GONE view gets no taps, so only rows
        // with an image open the viewer.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.putExtra("url", item.getContentImg());
                mContext.startActivity(intent);
            }
        });
    }
}
