/*
 * Loads a URL into an ImageView, using one default picture both as the placeholder while loading
 * and as the error image.
 */
package com.branevel.liwushuo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.branevel.R;
import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.img_default_contract)
                .error(R.drawable.img_default_contract)
                .into(imageView);
    }
}
