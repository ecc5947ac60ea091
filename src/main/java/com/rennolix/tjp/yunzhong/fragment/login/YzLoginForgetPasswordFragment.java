/*
 * Provides the network steps of the password-reset screen through YzRegisterUtils. One request
 * sends a verification code to the entered phone, and the other submits the phone, code and new
 * password. Both show a loading dialog first and close it in onComplete. On success or failure
 * they show the message as a toast, and their authorization-failure and raw-data callbacks are
 * empty.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.view.View;

import com.rennolix.tjp.fragment.login.LoginForgetPasswordFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;

public class YzLoginForgetPasswordFragment extends LoginForgetPasswordFragment {

    @Override
    public void setFragmentListener() {
        super.setFragmentListener();

        // When the SMS login type setting is 0, the right header button gets an empty label and a
        // click listener that does nothing.
        if (yzSpImp.getLoginTypeSms()==0){
            setRight1Btn("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void getValidateCode() {
        showSweetDialogLoading("获取中...");
        // The phone text is trimmed before sending; a successful send calls setVerCodeBtn to
        // update the code button.
        YzRegisterUtils.getInstance(getContext()).getPhoneValidateCodeByForgetPassword(phoneEd.getText().toString().trim(),
                new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result, YzBaseModel model) {
                        showToast(model.msg);
                        setVerCodeBtn();
                    }

                    @Override
                    public void onAuthorizationFailureCallback() {
                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccessCallback(String data) {
                    }

                    @Override
                    public void onComplete() {
                        dismissSweetAlertLoadingDialog();
                    }
                });
    }

    /**
     * 忘记密码
     */
    @Override
    public void forgetPasswordBase() {
        showSweetDialogLoading("提交中...");
        // All three fields are trimmed, so leading or trailing spaces typed in the new password
        // are dropped before it is sent.
        YzRegisterUtils.getInstance(getContext()).forgetPasswordByCode(phoneEd.getText().toString().trim(),
                msmCodeEd.getText().toString().trim(),
                pwdEd.getText().toString().trim(), new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result, YzBaseModel model) {
                        showToast(model.msg);
                        // After a successful reset the hosting activity switches to its first
                        // page.
                        activity.setCurrentItem(0);
                    }

                    @Override
                    public void onAuthorizationFailureCallback() {
                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccessCallback(String data) {
                    }

                    @Override
                    public void onComplete() {
                        dismissSweetAlertLoadingDialog();
                    }
                });
    }
}
