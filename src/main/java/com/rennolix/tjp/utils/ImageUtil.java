/*
 * Media-store helpers for photo capture. One creates an image entry that a camera can write into,
 * and the other turns a Uri back into a file path through TCUtils.
 */
package com.rennolix.tjp.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtil {

    /**
     * 在媒体库中新建一张图片, 相机把照片写到返回的 Uri
     */
    public static Uri createImagePathUri(Context context) {
        ContentValues values = new ContentValues();
        // The entry is named after the current time in milliseconds, for example
        // 1700000000000.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String getRealPathFromURI(Activity activity, Uri uri) {
        return TCUtils.getPath(activity, uri);
    }
}
