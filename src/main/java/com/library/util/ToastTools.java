/*
 * Shows a toast with the given text, long or short, from any Context, with no queueing or
 * deduplication of its own.
 */
package com.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
