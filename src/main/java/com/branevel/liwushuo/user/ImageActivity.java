/*
 * Opens a full-screen viewer for one image: the url extra goes to GlideUtils, which shows the
 * default contract picture while loading and when the url fails.
 */
package com.branevel.liwushuo.user;

import android.os.Bundle;
import android.widget.ImageView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.utils.GlideUtils;

/** Shows the image of the "url" extra over the whole screen. */
public class ImageActivity extends BaseLwsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        setTitle("查看图片");
        GlideUtils.load(this, getIntent().getStringExtra("url"), (ImageView) findViewById(R.id.iv_img));
    }
}
