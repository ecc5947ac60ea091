/*
 * Lazily created singleton over the byn_data preferences file that holds the Byn token. The first
 * caller's context creates it, and later contexts are ignored.
 */
package com.rennolix.tjp.biyingniao.sp.v2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Byn SharedPreferences数据 (v2)
 */
public class BynSpImp {
    private static final String TOKEN = "token";
    private static BynSpImp instance;
    private final SharedPreferences sp;

    private BynSpImp(Context context) {
        sp = context.getSharedPreferences("byn_data", Context.MODE_PRIVATE);
    }

    public synchronized static BynSpImp getInstance(Context context) {
        if (instance == null) {
            instance = new BynSpImp(context);
        }
        return instance;
    }

    public String getToken() {
        // Returns an empty string, not null, when no token has been saved.
        return sp.getString(TOKEN, "");
    }

    public void setToken(String token) {
        // commit writes synchronously and blocks until the value is stored.
        sp.edit().putString(TOKEN, token).commit();
    }
}
