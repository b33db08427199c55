package com.branevel.liwushuo.dialog;

import android.content.Context;
import android.view.View;

import com.branevel.R;

/**
 * Tells the user what an appeal is for before the appeal screen opens: close, or go on.
 */
public class AppealMsgDialog extends ConfirmDialog {

    public AppealMsgDialog(Context context) {
        super(context, "订单遇到问题（商品、发货、返款等）且与商家协商无果时，可发起申诉，平台将介入处理。", "关闭", "去申诉");
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
