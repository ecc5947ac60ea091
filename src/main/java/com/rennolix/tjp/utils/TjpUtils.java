package com.rennolix.tjp.utils;

import android.content.Context;

import com.rennolix.tjp.R;

public class TjpUtils {

    /**
     * Whether this build logs in through the Byn account system (setting byn_login).
     */
    public static boolean bynLogin(Context context) {
        // Comes from the byn_login bool resource, so it is fixed per build and resource set. It is
        // read on every call.
        return context.getResources().getBoolean(R.bool.byn_login);
    }
}
