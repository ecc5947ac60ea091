/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", and returns false only
 * when no clipboard service is available.
 */
package com.rennolix.tjp.biyingniao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class BynUtils {

    /**
     * 复制文字到剪贴板, 成功返回 true
     */
    public static boolean copyRecommend(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
