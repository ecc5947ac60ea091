/*
 * Persists app, login and decoration settings in one private SharedPreferences file named by
 * YzSpPublic.SP_NAME, reached through a process-wide singleton. The constructor opens the file
 * once and keeps a single Editor that every setter reuses. Each setter puts one value and calls
 * commit at once, so each call is a separate synchronous write and the next read sees it. Getters
 * read straight from the SharedPreferences with a default chosen per key. Object values (user
 * model, CPS page setting, bottom menu) are stored as Gson JSON strings; only the user model is
 * parsed back here, and the others are returned as raw strings for callers to parse.
 */
package com.rennolix.tjp.yunzhong.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;

import java.util.List;

/**
 * SharedPreferences数据
 */

public class YzSpImp {
    /**
     * One Gson instance shared by all JSON reads and writes of this store.
     */
    private Gson gson;
    private static YzSpImp instance;
    /**
     * Created once and shared by all setters; since commit writes every pending change on it,
     * edits put by one call are flushed by whichever commit runs next.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    @SuppressLint("CommitPrefEdits")
    private YzSpImp(Context mContext) {
        this.sp = mContext.getSharedPreferences(YzSpPublic.SP_NAME, Context.MODE_PRIVATE);
        this.editor = this.sp.edit();
        this.gson = new Gson();
    }

    /**
     * Synchronized so that racing first calls build a single instance; once it is built, the
     * Context argument is ignored and the file opened through the first Context is kept.
     */
    public synchronized static YzSpImp getInstance(Context mContext) {
        if (instance == null) {
            instance = new YzSpImp(mContext);
        }
        return instance;
    }

    /**
     * Resets only the token, the user model and both ratios; the recommend code, login options,
     * decoration settings and every other key keep their values. Each of the four setters commits
     * on its own, so this is four separate writes, not one atomic change.
     */
    public void init() {
        setToken("");
        // Passing null stores the JSON text "null" rather than an empty string; getUserModel then
        // parses that back to null, and setUserModel skips the recommend code update for null.
        setUserModel(null);
        setAgentRatio(0);
        setRatio(0);
    }

    public String getToken() {
        return sp.getString(YzSpPublic.TOKEN, "");
    }

    public void setToken(String token) {
        editor.putString(YzSpPublic.TOKEN, token);
        // commit writes synchronously and its boolean result is not checked here; every setter
        // below follows this put-then-commit pattern.
        editor.commit();
    }

    public YzUserModel getUserModel() {
        String userJson = sp.getString(YzSpPublic.USER_MODEL, "");
        // An empty string, the default when nothing was stored, yields null without parsing; any
        // other text goes to Gson, which turns "null" into null and throws on malformed JSON.
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        return gson.fromJson(userJson, YzUserModel.class);
    }

    public void setUserModel(YzUserModel userModel) {
        editor.putString(YzSpPublic.USER_MODEL, gson.toJson(userModel));
        editor.commit();
        // The recommend code is copied out only from a non-null model with a non-empty code, so a
        // model without one leaves the previously stored code in place.
        if (userModel != null && !TextUtils.isEmpty(userModel.getRecommend_code())) {
            setRecommendCode(userModel.getRecommend_code());
        }
    }

    public String getRecommendCode() {
        return sp.getString(YzSpPublic.RECOMMEND_CODE, "");
    }

    public void setRecommendCode(String recommendCode) {
        editor.putString(YzSpPublic.RECOMMEND_CODE, recommendCode);
        editor.commit();
    }

    public int getOrientation() {
        // Returns -1 when no orientation was ever stored, which lets callers tell an unset value
        // apart from any stored value other than -1.
        return sp.getInt(YzSpPublic.ORIENTATION, -1);
    }

    public void setOrientation(int orientation) {
        editor.putInt(YzSpPublic.ORIENTATION, orientation);
        editor.commit();
    }

    /**
     * 重定向type false ->cps类型 true ->App类型
     *
     * @return
     */
    public boolean getOrientationType() {

        // The key is a literal string, not a YzSpPublic constant, and the default false reads as
        // the cps type per the comment above.
        return sp.getBoolean("ORIENTATION_TYPE", false);
    }

    public void setOrientationType(boolean type) {
        editor.putBoolean("ORIENTATION_TYPE", type);
        editor.commit();
    }


    public float getRatio() {
        return sp.getFloat(YzSpPublic.RATIO, 0);
    }

    public void setRatio(float ratio) {
        editor.putFloat(YzSpPublic.RATIO, ratio);
        editor.commit();
    }

    public int getRatioType() {
        // Falls back to YzSpPublic.RATIO_TYPE_BALANCE (2) when no type was stored.
        return sp.getInt(YzSpPublic.RATIO_TYPE, YzSpPublic.RATIO_TYPE_BALANCE);
    }

    public void setRatioType(int ratioType) {
        editor.putInt(YzSpPublic.RATIO_TYPE, ratioType);
        editor.commit();
    }

    public String getRatioName() {
        return sp.getString(YzSpPublic.RATIO_NAME, "");
    }

    public void setRatioName(String ratioName) {
        editor.putString(YzSpPublic.RATIO_NAME, ratioName);
        editor.commit();
    }

    public float getAgentRatio() {
        return sp.getFloat(YzSpPublic.AGENT_RATIO, 0);
    }

    public void setAgentRatio(float agentRatio) {
        editor.putFloat(YzSpPublic.AGENT_RATIO, agentRatio);
        editor.commit();
    }

    public int getAreaCode() {
        return sp.getInt(YzSpPublic.AREA_CODE, 0);
    }

    public void setAreaCode(int areaCode) {
        editor.putInt(YzSpPublic.AREA_CODE, areaCode);
        editor.commit();
    }

    public boolean isPermission() {
        return sp.getBoolean(YzSpPublic.IS_PERMISSION, false);
    }

    public void setPermission(boolean permission) {
        editor.putBoolean(YzSpPublic.IS_PERMISSION, permission);
        editor.commit();
    }

    public String getAppUrl() {
        return sp.getString(YzSpPublic.APP_URL, "");
    }

    public void setAppUrl(String appUrl) {
        editor.putString(YzSpPublic.APP_URL, appUrl);
        editor.commit();
    }

    /**
     * Returns whatever either setCpsMenu overload wrote, unparsed; "" means never stored, and a
     * null model saved through the object overload comes back as "null".
     */
    public String getCpsMenu() {
        return sp.getString(YzSpPublic.CPS_MENU, "");
    }

    /**
     * Both overloads write the same key, so the last call wins, whichever form it used.
     */
    public void setCpsMenu(YzCpsPageSettingModel yzCpsPageSettingModel) {
        editor.putString(YzSpPublic.CPS_MENU, gson.toJson(yzCpsPageSettingModel));
        editor.commit();
    }

    public void setCpsMenu(String cpsMenu) {
        editor.putString(YzSpPublic.CPS_MENU, cpsMenu);
        editor.commit();
    }

    public int getMemberCancelStatus() {
        return sp.getInt(YzSpPublic.MEMBER_CANCEL_STATUS, 0);
    }

    public void setMemberCancelStatus(int memberCancelStatus) {
        editor.putInt(YzSpPublic.MEMBER_CANCEL_STATUS, memberCancelStatus);
        editor.commit();
    }

    public int getMessageOpenState() {
        return sp.getInt(YzSpPublic.MESSAGE_OPEN_STATE, 0);
    }

    public void setMessageOpenState(int messageOpenState) {
        editor.putInt(YzSpPublic.MESSAGE_OPEN_STATE, messageOpenState);
        editor.commit();
    }

    public String getDecorateInfo() {
        return sp.getString(YzSpPublic.DECORATE_INFO, "");
    }

    public void setDecorateInfo(String decorateInfo) {
        editor.putString(YzSpPublic.DECORATE_INFO, decorateInfo);
        editor.commit();
    }


    public int getDecorateState() {
        return sp.getInt(YzSpPublic.DECORATE_STATE, 0);
    }

    public void setDecorateState(int decorateState) {
        editor.putInt(YzSpPublic.DECORATE_STATE, decorateState);
        editor.commit();
    }

    public boolean isSearchCoupon() {
        // Defaults to true, unlike most flags here, so the feature counts as on until false is
        // stored.
        return sp.getBoolean(YzSpPublic.IS_SEARCH_COUPON, true);
    }

    public void setSearchCoupon(boolean searchCoupon) {
        editor.putBoolean(YzSpPublic.IS_SEARCH_COUPON, searchCoupon);
        editor.commit();
    }

    public boolean isWithdraw() {
        // Also defaults to true when unset.
        return sp.getBoolean(YzSpPublic.IS_WITHDRAW, true);
    }

    public void setWithdraw(boolean withdraw) {
        editor.putBoolean(YzSpPublic.IS_WITHDRAW, withdraw);
        editor.commit();
    }

    public int getSearchDivType() {
        return sp.getInt(YzSpPublic.SEARCH_DIV_TYPE, 0);
    }

    public void setSearchDivType(int searchDivType) {
        editor.putInt(YzSpPublic.SEARCH_DIV_TYPE, searchDivType);
        editor.commit();
    }

    public String getDecorateBottomDefaultColor() {
        return sp.getString(YzSpPublic.DECORATE_BOTTOM_DEFAULT_COLOR, "");
    }

    public void setDecorateBottomDefaultColor(String decorateBottomDefaultColor) {
        editor.putString(YzSpPublic.DECORATE_BOTTOM_DEFAULT_COLOR, decorateBottomDefaultColor);
        editor.commit();
    }

    public String getDecorateBottomSelectColor() {
        return sp.getString(YzSpPublic.DECORATE_BOTTOM_SELECT_COLOR, "");
    }

    public void setDecorateBottomSelectColor(String decorateBottomSelectColor) {
        editor.putString(YzSpPublic.DECORATE_BOTTOM_SELECT_COLOR, decorateBottomSelectColor);
        editor.commit();
    }

    public int getDecorateIconShow() {
        return sp.getInt(YzSpPublic.DECORATE_ICON_SHOW, 0);
    }

    public void setDecorateIconShow(int decorateIconShow) {
        editor.putInt(YzSpPublic.DECORATE_ICON_SHOW, decorateIconShow);
        editor.commit();
    }

    public String getDecorateIconLocation() {
        return sp.getString(YzSpPublic.DECORATE_ICON_LOCATION, "");
    }

    public void setDecorateIconLocation(String decorateIconLocation) {
        editor.putString(YzSpPublic.DECORATE_ICON_LOCATION, decorateIconLocation);
        editor.commit();
    }

    public String getDecorateBottomMenu() {
        // Returns "" both when the menu was never set and when the last menu saved was null or
        // empty, so callers treat "" as no menu.
        return sp.getString(YzSpPublic.DECORATE_BOTTOM_MENU, "");
    }

    public void setDecorateBottomMenu(List<DecorateBottomMenuModel> decorateBottomMenu) {
        // A null or empty list is saved as "" instead of the JSON "null" or "[]", giving a single
        // empty marker that getDecorateBottomMenu returns.
        if (decorateBottomMenu == null || decorateBottomMenu.size() == 0) {
            editor.putString(YzSpPublic.DECORATE_BOTTOM_MENU, "");
        } else {
            editor.putString(YzSpPublic.DECORATE_BOTTOM_MENU, gson.toJson(decorateBottomMenu));
        }
        editor.commit();
    }


    /**
     * 装修菜单类型 1 图标 2 文字
     *
     * @return
     */
    public int getDecorateMenuType() {
        // Defaults to 1 when unset.
        return sp.getInt(YzSpPublic.DECORATE_MENU_TYPE, 1);
    }

    /**
     * 装修菜单类型 1 图标 2 文字
     *
     * @param menuType 1 图标 2 文字
     */
    public void setDecorateMenuType(int menuType) {
        editor.putInt(YzSpPublic.DECORATE_MENU_TYPE, menuType);
        editor.commit();
    }

    /**
     * 是否显示广告页(0.不显示1.显示)
     *
     * @return
     */
    public int getIsAdvertise() {
        return sp.getInt(YzSpPublic.IS_ADVERTISE, 0);
    }

    /**
     * 是否显示广告页(0.不显示1.显示)
     *
     * @param isAdvertise 0.不显示1.显示
     */
    public void setIsAdvertise(int isAdvertise) {
        editor.putInt(YzSpPublic.IS_ADVERTISE, isAdvertise);
        editor.commit();
    }

    /**
     * 是否显示微信登录
     *
     * @return
     */
    public int getLoginTypeWechat() {
        // Defaults to 1, so this login option counts as shown until 0 is stored; the mobile and
        // sms getters below use the same default.
        return sp.getInt(YzSpPublic.LOGIN_TYPE_WECHAT, 1);
    }

    /***
     * 是否显示微信登录
     * @param loginTypeWechat 0.不显示1.显示
     */
    public void setLoginTypeWechat(int loginTypeWechat) {
        editor.putInt(YzSpPublic.LOGIN_TYPE_WECHAT, loginTypeWechat);
        editor.commit();
    }

    /**
     * 是否显示手机号登录
     *
     * @return 0.不显示1.显示
     */
    public int getLoginTypeMobile() {
        return sp.getInt(YzSpPublic.LOGIN_TYPE_MOBILE, 1);
    }

    /**
     * 是否显示手机号登录
     *
     * @param loginTypeMobile 0.不显示1.显示
     */
    public void setLoginTypeMobile(int loginTypeMobile) {
        editor.putInt(YzSpPublic.LOGIN_TYPE_MOBILE, loginTypeMobile);
        editor.commit();
    }

    /**
     * 是否显示手机号+验证码登录
     *
     * @return 0.不显示1.显示
     */
    public int getLoginTypeSms() {
        return sp.getInt(YzSpPublic.LOGIN_TYPE_SMS, 1);
    }

    /**
     * 是否显示手机号+验证码登录
     *
     * @param loginTypeSms 0.不显示1.显示
     */
    public void setLoginTypeSms(int loginTypeSms) {
        editor.putInt(YzSpPublic.LOGIN_TYPE_SMS, loginTypeSms);
        editor.commit();
    }

    /**
     * 是否需要绑定手机号(0.不绑定 1.绑定)
     *
     * @return
     */
    public int getRegisterType() {
        // Defaults to 1 when unset.
        return sp.getInt(YzSpPublic.REGISTER_TYPE, 1);
    }

    /**
     * 是否需要绑定手机号(0.不绑定 1.绑定)
     *
     * @param registerType 0.不绑定 1.绑定
     */
    public void setRegisterType(int registerType) {
        editor.putInt(YzSpPublic.REGISTER_TYPE, registerType);
        editor.commit();
    }

    /**
     * 是否需要人机验证
     *
     * @return
     */
    public boolean isCaptchaLogin() {
        // Defaults to false when unset.
        return sp.getBoolean(YzSpPublic.IS_CAPTCHA_LOGIN, false);
    }

    /**
     * 是否需要人机验证
     *
     * @param isCaptchaLogin
     */
    public void setCaptchaLogin(boolean isCaptchaLogin) {
        editor.putBoolean(YzSpPublic.IS_CAPTCHA_LOGIN, isCaptchaLogin);
        editor.commit();
    }

    /**
     * 页面关闭按钮是否隐藏 (1.隐藏 0.显示
     *
     * @return
     */
    public int getHideH5Close() {
        // Defaults to 0 when unset, which the comment above reads as shown.
        return sp.getInt(YzSpPublic.HIDE_H5_CLOSE, 0);
    }

    /**
     * 页面关闭按钮是否隐藏 (1.隐藏 0.显示
     *
     * @param hideH5Close 1.隐藏 0.显示
     */
    public void setHideH5Close(int hideH5Close) {
        editor.putInt(YzSpPublic.HIDE_H5_CLOSE, hideH5Close);
        editor.commit();
    }
}
