package com.branevel.liwushuo.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.utils.AppUtils;
import com.library.util.ToastTools;

/**
 * 推广福利: the signed-in user's invitation code, the user id that a new user's sign-up hands to
 * ApiService.addAppUser as prentId. A tap copies it.
 */
public class UsersInviteActivity extends BaseLwsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_invite);
        setTitle("推广福利");
        final String code = AppUtils.getuUserId(this);
        TextView tv_code = findViewById(R.id.tv_code);
        tv_code.setText("我的邀请码：" + code + "（点击复制）");
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.newPlainText(UsersInviteActivity.this, code);
                ToastTools.showLong(UsersInviteActivity.this, "复制成功");
            }
        });
    }
}
