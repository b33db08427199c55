/*
 * Receives broadcasts and does nothing with them; onReceive returns at once without reading the
 * intent.
 */
package com.branevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaiduBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
