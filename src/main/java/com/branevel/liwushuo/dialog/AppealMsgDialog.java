package com.branevel.liwushuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branevel.R;

/**
 * Tells the user what an appeal is for before the appeal screen opens: close, or go on.
 */
public class AppealMsgDialog extends Dialog {

    public AppealMsgDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_msg)).setText("订单遇到问题（商品、发货、返款等）且与商家协商无果时，可发起申诉，平台将介入处理。");
        ((TextView) findViewById(R.id.tv_cancel)).setText("关闭");
        ((TextView) findViewById(R.id.tv_ok)).setText("去申诉");
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        findViewById(R.id.tv_ok).setOnClickListener(listener);
    }
}
