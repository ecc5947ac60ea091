/*
 * Lazily created singleton over the byn_data_v3 preferences file, kept apart from the v2 file. It
 * stores the token and the member model as Gson JSON, and the first context given creates it.
 */
package com.rennolix.tjp.biyingniao.sp.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.user.BynUserModel;

/**
 * Byn SharedPreferences数据 (v3)
 */
public class BynSpImpV3 {
    private static final String TOKEN = "token";
    private static final String USER_MODEL = "user_model";
    private static BynSpImpV3 instance;
    private final SharedPreferences sp;

    private BynSpImpV3(Context context) {
        sp = context.getSharedPreferences("byn_data_v3", Context.MODE_PRIVATE);
    }

    public synchronized static BynSpImpV3 getInstance(Context context) {
        if (instance == null) {
            instance = new BynSpImpV3(context);
        }
        return instance;
    }

    public void setToken(String token) {
        sp.edit().putString(TOKEN, token).commit();
    }

    public void setUserModel(BynUserModel userModel) {
        // commit writes synchronously; a null model is saved as the JSON text null, which reads
        // back as null.
        sp.edit().putString(USER_MODEL, new Gson().toJson(userModel)).commit();
    }

    public BynUserModel getUserModel() {
        String userJson = sp.getString(USER_MODEL, "");
        // Returns null when nothing is stored; otherwise Gson rebuilds the model from the saved
        // JSON.
        return TextUtils.isEmpty(userJson) ? null : new Gson().fromJson(userJson, BynUserModel.class);
    }
}
