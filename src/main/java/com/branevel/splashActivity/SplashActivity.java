/*
 * Handles each launch without a layout: it checks the FIRST_OPEN preference, starts
 * WelcomeActivity, and finishes itself so that back does not return here.
 */
package com.branevel.splashActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branevel.util.SharedPreferencesUtil;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch after the first goes on as home; the first writes FIRST_OPEN as false.
		if ("false".equals(SharedPreferencesUtil.getInstance().getString("FIRST_OPEN"))) {
			enterHomeActivity();
			return;
		}
		// Saved before leaving, so a later launch reads "false" and takes the early branch above.
		SharedPreferencesUtil.getInstance().saveString("FIRST_OPEN", "false");
		Intent intent = new Intent(this, WelcomeActivity.class);
        //是否第一次登陆应用
        intent.putExtra("isFirstLoad", true);
        startActivity(intent);
        finish();
	}
	
	/**
	 * Starts WelcomeActivity without the isFirstLoad extra.
	 */
	private void enterHomeActivity() {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
    }

}
