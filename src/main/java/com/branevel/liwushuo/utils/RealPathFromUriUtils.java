/*
 * Turns a URI from the image picker into a filesystem path, returning null when the URI, the query
 * or its first row gives none.
 */
package com.branevel.liwushuo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealPathFromUriUtils {

    /** The file path behind a picked image's URI: a file URI's own path, or the media store's. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content URIs are asked for the media store's DATA column; a provider without that column
        // makes getColumnIndexOrThrow throw IllegalArgumentException.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // Closing in finally releases the cursor on both the return and a throw.
            cursor.close();
        }
    }
}
