/*
 * Detaches a View from its parent ViewGroup, and does nothing when the parent is null or not a
 * ViewGroup.
 */
package com.rennolix.tjp.tiktok.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /**
     * 把 View 从它的父布局中移除 (没有父布局时不做任何事)
     */
    public static void removeViewFormParent(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
