/*
 * Reports only whether a verification code request succeeded or failed, without any data.
 */
package com.rennolix.tjp.biyingniao.utils;

/**
 * 获取验证码结果回调
 */
public interface BynValidateCodeCallback {
    void onSuccessCallback();

    void onFailureCallback();
}
