/*
 * Resolves a Uri to a file path, either directly from a file Uri or from the media store's data
 * column for a content Uri.
 */
package com.rennolix.tjp.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class TCUtils {

    /**
     * 图片 Uri 的文件路径: file Uri 直接取路径, content Uri 查媒体库的路径列; 查不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor. query may return null, which the next line checks
        // before reading the first row.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
