/*
 * Gson target for a login or registration reply. YzLoginBaseFragment stores token, ratio,
 * ratio_type, ratio_name, agent_ratio and download_url, then branches on is_bird and passes uid
 * on. ratio and agent_ratio are floats, so fractional values survive parsing.
 */
package com.rennolix.tjp.yunzhong.model.login;

/**
 * 登录/注册返回: token, 佣金设置; first_login 非 0 时需先设置密码, is_bird 为 1 时走 Byn 登录
 */
public class YzTokenModel {
    private String token;
    private int first_login;
    private float ratio;
    private int ratio_type;
    private String ratio_name;
    private float agent_ratio;
    private String download_url;
    private int is_bird;
    private String uid;

    public String getToken() {
        return token;
    }

    public int getFirst_login() {
        return first_login;
    }

    public float getRatio() {
        return ratio;
    }

    public int getRatio_type() {
        return ratio_type;
    }

    public String getRatio_name() {
        return ratio_name;
    }

    public float getAgent_ratio() {
        return agent_ratio;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getIs_bird() {
        return is_bird;
    }

    public String getUid() {
        return uid;
    }
}
