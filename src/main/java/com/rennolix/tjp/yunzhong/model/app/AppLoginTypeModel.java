/*
 * Gson target for the three login-method switches; a key missing from the reply reads as 0, which
 * means off.
 */
package com.rennolix.tjp.yunzhong.model.app;

/**
 * 登录方式开关 (1 开启)
 */
public class AppLoginTypeModel {
    private int wechat;
    private int mobile;
    private int sms;

    public int getWechat() {
        return wechat;
    }

    public int getMobile() {
        return mobile;
    }

    public int getSms() {
        return sms;
    }

    @Override
    public String toString() {
        return "AppLoginTypeModel{wechat=" + wechat + ", mobile=" + mobile + ", sms=" + sms + '}';
    }
}
