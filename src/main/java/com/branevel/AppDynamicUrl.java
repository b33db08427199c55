/*
 * Builds remote image addresses by joining domainName with one of the asset file names below, then
 * has Glide load them as backgrounds of tab bars, layouts and image views. Each Display method
 * joins domainName and url, tags the request with a StringSignature made from key, and calls
 * setBackground with the drawable once it arrives. The help and shop addresses are full URLs and
 * do not take that prefix.
 */
package com.branevel;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.signature.StringSignature;

public class AppDynamicUrl {

    public static final String domainName = "http://www.cmshost.example/cms/";



    /**
     * Asset file names relative to domainName, passed as the url argument of the Display methods.
     */
    public static final String firstNavigationBackground = "firstNavigationBackground.png";
    public static final String sendCircleNavigationBackground = "sendCircleNavigationBackground.png";

    public static final String firstAdvertisementBackground = "firstAdvertisementBackground.png";
    public static final String firstCatBackground = "firstCatBackground.png";
    public static final String userCenterBackground = "userCenterBackground.png";
    public static final String sendCircleCatBackground = "sendCircleCatBackground.png";


    public static final String firstNoticeIcon = "firstNoticeIcon.png";
    public static final String firstTodayHotSaleIcon = "firstTodayHotSaleIcon.png";

    public static final String firstGoodsTitle = "firstGoodsTitle.png";
    public static final String firstHotRecommendTitle = "firstHotRecommendTitle.png";


    public static final String firstIcon = "firstIcon.png";
    /**
     * Each _fill constant differs from its partner only by the -fill suffix, written with a hyphen
     * in the file name because a Java identifier cannot contain one.
     */
    public static final String firstIcon_fill = "firstIcon-fill.png";

    public static final String realTimePlayIcon = "realTimePlayIcon.png";
    public static final String realTimePlayIcon_fill = "realTimePlayIcon-fill.png";

    public static final String sendCircleIcon = "sendCircleIcon.png";
    public static final String sendCircleIcon_fill = "sendCircleIcon-fill.png";

    public static final String userCenterIcon = "userCenterIcon.png";
    public static final String userCenterIcon_fill = "userCenterIcon-fill.png";
    public static final String pullUserIcon = "pullUserIcon.png";
    public static final String pullUserIcon_fill = "pullUserIcon-fill.png";



    public static final String helpForGoodsDetail = "http://help.guidehost.example//zzxdetailHelp.html";
    public static final String helpForCreateShare = "http://help.guidehost.example//zzxshareHelp.html";

    public static final String helpForSearchUrl = "http://www.cmshost.example/superSearchHelp.html";
    public static final String superSearchCourse ="superSearchCourse";
    public static final String TmallMarket = "https://chaoshi.m.tmall.com/?ali_trackid=2:mm";
    public static final String GroupShop = "https://mo.m.taobao.com/union/pintuan.com?pid=mm";

    /**
     * Glide caches by URL plus signature, so a new key makes it fetch the image again, while an
     * unchanged key reuses the cached copy even if the server file changed.
     */
    public static void DisplayTableLayoutImg(Context context , String url, TabLayout tab, String key){
        // ViewTarget waits until the view has a measured size before the request runs, and
        // Glide.with ties the request to the lifecycle of context.
        Glide.with(context).load(AppDynamicUrl.domainName + url).signature(new StringSignature(key)).into(new ViewTarget<View, GlideDrawable>(tab) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // getCurrent() returns the drawable in use, which for a plain bitmap drawable is
                // the drawable itself.
                view.setBackground(resource.getCurrent());
            }
        });
    }

    public static void DisplayLinearLayoutImg(Context context , String url,LinearLayout linearLayout,String key){
        Glide.with(context).load(AppDynamicUrl.domainName + url).signature(new StringSignature(key)).into(new ViewTarget<View, GlideDrawable>(linearLayout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackground(resource.getCurrent());
            }
        });

    }

    public static void DisplayCoordinatorLayoutImg(Context context , String url, CoordinatorLayout coordinatorLayout,String key){
        Glide.with(context).load(AppDynamicUrl.domainName + url).signature(new StringSignature(key)).into(new ViewTarget<View, GlideDrawable>(coordinatorLayout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackground(resource.getCurrent());
            }
        });

    }

    public static void DisplayRelativeLayoutImg(Context context , String url,RelativeLayout relativeLayout,String key){
        Glide.with(context).load(AppDynamicUrl.domainName + url).signature(new StringSignature(key)).into(new ViewTarget<View, GlideDrawable>(relativeLayout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackground(resource.getCurrent());
            }
        });

    }

    /**
     * Although it takes an ImageView, this sets the view's background like the other methods, so
     * any image set as content is drawn on top of it.
     */
    public static void DisplayImg(Context context , String url,ImageView imageView,String key){
        Glide.with(context).load(AppDynamicUrl.domainName + url).signature(new StringSignature(key)).into(new ViewTarget<View, GlideDrawable>(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackground(resource.getCurrent());
            }
        });

    }
}
