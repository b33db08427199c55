package com.branevel.splashActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branevel.liwushuo.order.MyOrderActivity;

/**
 * The screen after the splash: it goes straight on to the module's main screen, my orders.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MyOrderActivity.class));
        finish();
    }
}
