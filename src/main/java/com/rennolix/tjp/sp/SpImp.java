/*
 * Persists app flags, an update JSON, the logged-in user model and a push token in one private
 * SharedPreferences file, behind a synchronized lazy singleton. One editor is created once and
 * shared by every setter, and each setter commits right away, so the write has finished when the
 * setter returns.
 */
package com.rennolix.tjp.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.user.BynUserModel;

/**
 * SharedPreferences数据 (应用)
 */
public class SpImp {
    private static final String SP_NAME = "tjp_data";
    private static final String FIRST_LOGIN = "first_login";
    private static final String UPDATE_APP = "update_app";
    private static final String UPDATE_APP_JSON = "update_app_json";
    private static final String USER_MODEL = "user_model";
    private static final String XG_PUSH_TOKEN = "xg_push_token";

    private static SpImp instance;
    private final Gson gson;
    private final SharedPreferences.Editor editor;
    private final SharedPreferences sp;

    @SuppressLint("CommitPrefEdits")
    private SpImp(Context context) {
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.editor = this.sp.edit();
        this.gson = new Gson();
    }

    public synchronized static SpImp getInstance(Context context) {
        // Synchronized so concurrent first calls create only one instance; the first caller's
        // context is the one kept.
        if (instance == null) {
            instance = new SpImp(context);
        }
        return instance;
    }

    /**
     * true once the SDKs have been set up after a login
     */
    public boolean isFirstLogin() {
        return sp.getBoolean(FIRST_LOGIN, false);
    }

    public void setFirstLogin(boolean firstLogin) {
        editor.putBoolean(FIRST_LOGIN, firstLogin);
        // commit writes synchronously, unlike apply.
        editor.commit();
    }

    public void setUpdateApp(boolean updateApp) {
        editor.putBoolean(UPDATE_APP, updateApp);
        editor.commit();
    }

    public void setUpdateAppJson(String json) {
        editor.putString(UPDATE_APP_JSON, json);
        editor.commit();
    }

    public BynUserModel getUserModel() {
        String userJson = sp.getString(USER_MODEL, "");
        return TextUtils.isEmpty(userJson) ? null : gson.fromJson(userJson, BynUserModel.class);
    }

    public void setUserModel(BynUserModel userModel) {
        // Passing null stores the text "null", which getUserModel reads back as null, since Gson
        // parses that JSON literal to null.
        editor.putString(USER_MODEL, gson.toJson(userModel));
        editor.commit();
    }

    /**
     * 推送 token; 本构建没有推送 SDK, 未写入时为 ""
     */
    public String getXgPushToken() {
        return sp.getString(XG_PUSH_TOKEN, "");
    }
}
