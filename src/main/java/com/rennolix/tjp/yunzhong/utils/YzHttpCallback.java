/*
 * Listener for one Yz request. The two success overloads give either just the message, or the raw
 * body with its parsed YzBaseModel.
 */
package com.rennolix.tjp.yunzhong.utils;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;

/**
 * 接口回调, 均在主线程执行, onComplete 最后执行
 */
public interface YzHttpCallback {
    void onSuccessCallback(String msg);

    void onSuccessCallback(String result, YzBaseModel baseModel);

    void onFailureCallback(int code, String msg);

    void onAuthorizationFailureCallback();

    void onComplete();
}
