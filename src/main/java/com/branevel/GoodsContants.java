/*
 * Shared constants: source tab keys and labels, storage paths and string keys.
 */
package com.branevel;

import android.os.Environment;

public class GoodsContants {
    public static final String taobaoUrl = "http://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?data={%22id%22:%22item_num_id%22}";
    /**
     * tabValues and tabs are parallel arrays of six entries; index i pairs a key with its label,
     * so edits must keep both in the same order.
     */
    public static final String[] tabValues = new String[]{"all", "tb", "jd", "mgj", "pdd","sn" };
    public static final String[] tabs = new String[]{"全部", "淘宝", "京东", "蘑菇街", "拼多多","苏宁" };
    public static final String PATH_LOG = "/zhuzhuxia/log/";
    public static final int SHOWROCKET_NUM = 5;
    public static final String PATH_SHARE = "/zhuzhuxia/Image/share/";
    public static final String CLIP_CONTENT = "CLIP_CONTENT";
    /**
     * Computed once, at class load, from the public pictures directory.
     */
    public static final String PATH_DOWNIMG = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/品类猫";
    public static final String REDPACKET_ID = "REDPACKET_ID";
    public static String SWITCH_PDD = "SWITCH_PDD" ;

}
