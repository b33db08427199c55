package com.branevel.liwushuo.dialog;

import android.content.Context;
import android.view.View;

import com.branevel.R;

/**
 * Asks the user to confirm a withdrawal of the whole balance to the bound bank card.
 */
public class WithdrawDialog extends ConfirmDialog {

    public WithdrawDialog(Context context) {
        super(context, "确认将全部可提现金额提现到绑定的银行卡？", "取消", "确认提现");
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }
}
