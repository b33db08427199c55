/*
 * Fills dialog_confirm with the three texts given. tv_ok gets its listener through
 * setOnExitListener, and tv_cancel through each subclass's own setter.
 */
package com.branevel.liwushuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branevel.R;

/**
 * A message with two buttons, cancel and go on: the layout of AppealMsgDialog and WithdrawDialog.
 */
class ConfirmDialog extends Dialog {

    ConfirmDialog(Context context, String message, String cancel, String ok) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_msg)).setText(message);
        ((TextView) findViewById(R.id.tv_cancel)).setText(cancel);
        ((TextView) findViewById(R.id.tv_ok)).setText(ok);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        findViewById(R.id.tv_ok).setOnClickListener(listener);
    }
}
