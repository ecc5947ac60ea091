/*
 * Callback contract for Byn API requests: a message-only success, a success with parsed model, a
 * coded failure, an authorization failure and a completion hook.
 */
package com.rennolix.tjp.biyingniao.utils;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;

/**
 * Byn 接口回调, 均在主线程执行, onComplete 最后执行
 */
public interface BynHttpCallback {
    void onSuccessCallback(String msg);

    void onSuccessCallback(String result, BynBaseModel baseModel);

    void onFailureCallback(int code, String msg);

    void onAuthorizationFailureCallback();

    void onComplete();
}
