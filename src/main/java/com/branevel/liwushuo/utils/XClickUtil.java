package com.branevel.liwushuo.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class XClickUtil {

    private static final Map<View, Long> lastAccepted = new WeakHashMap<>();

    /**
     * True when this view's last accepted click was less than intervalMillis ago; otherwise the
     * click is accepted and its time kept.
     */
    public static boolean isFastDoubleClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAccepted.get(view);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        lastAccepted.put(view, now);
        return false;
    }
}
