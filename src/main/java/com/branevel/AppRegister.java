/*
 * Registers the app with the WeChat SDK each time this broadcast arrives, by creating an IWXAPI
 * client and calling registerApp on it.
 */
package com.branevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 向微信注册
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信

        api.registerApp("YOUR_WECHAT_APP_ID");

    }
}
