/*
 * Shared by the Yz login screens: a subclass shows a loading dialog and sends its login request
 * with loginCallback. The callback stores the returned session and commission settings in yzSpImp
 * before continuing to the member step. Subclasses may override onLoginFailure to change how a
 * failed login is reported.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;

/**
 * Yz 登录后与 YzLoginSmsFragment 相同的步骤: 保存 token 和佣金设置, is_bird 为 1 的会员走
 * bynOutLoginV3, 其余取会员信息后进入主页.
 */
public abstract class YzLoginBaseFragment extends BaseProjectFragment {

    /**
     * 登录请求的回调; 请求前先 showSweetDialogLoading
     */
    protected final YzHttpCallback loginCallback = new YzHttpCallback() {
        @Override
        public void onSuccessCallback(String msg) {
        }

        @Override
        public void onSuccessCallback(String result, YzBaseModel model) {
            // model.data is the raw JSON text of the data node, and every stored value comes from
            // it. The token is saved before either next step runs.
            YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
            yzSpImp.setToken(tokenModel.getToken());
            yzSpImp.setRatio(tokenModel.getRatio());
            yzSpImp.setRatioType(tokenModel.getRatio_type());
            yzSpImp.setRatioName(tokenModel.getRatio_name());
            yzSpImp.setAgentRatio(tokenModel.getAgent_ratio());
            yzSpImp.setAppUrl(tokenModel.getDownload_url());
            if (tokenModel.getIs_bird() == 1) {
                bynOutLoginV3(tokenModel.getUid());
            } else {
                getUserInfoV3();
            }
        }

        @Override
        public void onFailureCallback(int code, String msg) {
            onLoginFailure(msg);
        }

        @Override
        public void onAuthorizationFailureCallback() {
        }

        // Dismisses the loading dialog shown before the request, whatever the outcome.
        @Override
        public void onComplete() {
            dismissSweetAlertLoadingDialog();
        }
    };

    protected void onLoginFailure(String msg) {
        showToast(msg);
    }
}
