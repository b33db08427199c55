package com.branevel.liwushuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branevel.R;

/**
 * Asks the user to confirm a withdrawal of the whole balance to the bound bank card.
 */
public class WithdrawDialog extends Dialog {

    public WithdrawDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_msg)).setText("确认将全部可提现金额提现到绑定的银行卡？");
        ((TextView) findViewById(R.id.tv_cancel)).setText("取消");
        ((TextView) findViewById(R.id.tv_ok)).setText("确认提现");
    }

    public void setOnExitListener(View.OnClickListener listener) {
        findViewById(R.id.tv_ok).setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
