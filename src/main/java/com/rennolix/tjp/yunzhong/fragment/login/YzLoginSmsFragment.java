/*
 * Runs phone login by SMS code, with an optional image-captcha step before the code is sent. When
 * the captcha setting is on, getValidateCode fetches a captcha and opens ImageCaptchaActivity
 * under request 6000. onActivityResult then passes the returned text and key to
 * getValidateCodeBase; without captcha, the code request goes out with empty captcha values. login
 * either stores the returned token and settings and continues into the app, or, on a first login,
 * opens YzLoginPasswordActivity under request 1000, whose OK result finishes this activity with
 * RESULT_OK.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginPasswordActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import java.util.HashMap;
import java.util.Map;

public class YzLoginSmsFragment extends LoginSmsFragment {

    /**
     * Last captcha text and key returned by ImageCaptchaActivity; both start empty and are
     * overwritten on each OK result.
     */
    private String captcha = "";
    private String captchaKey = "";

    @Override
    public void setFragmentListener() {
        super.setFragmentListener();

       // When the mobile login type setting is 0, the right header button gets an empty label and
       // a click listener that does nothing.
       if (yzSpImp.getLoginTypeMobile()==0){
           setRight1Btn("", new View.OnClickListener() {
               @Override
               public void onClick(View v) {

               }
           });
       }
    }

    @Override
    protected void getValidateCode() {
        if (yzSpImp.isCaptchaLogin()) {
            getCaptcha();
        } else {
            getValidateCodeBase("","");
        }
    }

    /**
     * code and key are empty when no captcha step ran and hold the captcha result otherwise; the
     * area code and phone are trimmed before sending.
     */
    protected void getValidateCodeBase(String code, String key) {
        showSweetDialogLoading("获取中...");
        YzRegisterUtils.getInstance(getContext()).getPhoneValidateCodeByLogin(areaCode.getText().toString().trim(),
                phoneEd.getText().toString().trim(),
                code, key, new YzHttpCallback() {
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

    @Override
    protected void login() {
        showSweetDialogLoading("登陆中...");
        YzLoginUtils.getInstance(getContext()).phoneLoginByValidateCode(phoneEd.getText().toString().trim(),
                msmCodeEd.getText().toString().trim(), 1, new YzHttpCallback() {
                    @Override
                    public void onSuccessCallback(String result, YzBaseModel model) {
                        YzTokenModel tokenModel = gson.fromJson(model.data, YzTokenModel.class);
                        // A first_login of 0 saves the token and ratio fields to preferences
                        // before moving on; any other value goes to the password step without
                        // saving the token.
                        if (tokenModel.getFirst_login() == 0) {
                            yzSpImp.setToken(tokenModel.getToken());
                            yzSpImp.setRatio(tokenModel.getRatio());
                            yzSpImp.setRatioType(tokenModel.getRatio_type());
                            yzSpImp.setRatioName(tokenModel.getRatio_name());
                            yzSpImp.setAgentRatio(tokenModel.getAgent_ratio());
                            yzSpImp.setAppUrl(tokenModel.getDownload_url());

                            // An is_bird of 1 hands the uid to the activity's bynOutLoginV3; any
                            // other value loads user info through getUserInfoV3.
                            if (tokenModel.getIs_bird()==1){
                                activity.bynOutLoginV3(tokenModel.getUid());
                            }else{
                                getUserInfoV3();
                            }
                        } else {
                            // Phone and SMS code go under keys 0 and 1 to YzLoginPasswordActivity;
                            // its OK result comes back to onActivityResult as request 1000.
                            Map<String, String> map = new HashMap<>();
                            map.put("0", phoneEd.getText().toString().trim());
                            map.put("1", msmCodeEd.getText().toString().trim());
                            onStartActivityForResult(1000, YzLoginPasswordActivity.class, map);
                        }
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

    //获取验证码
    private void getCaptcha() {
        showSweetDialogLoading("获取中...");
        YzUserUtils.getInstance(getContext()).getCaptcha(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String result, YzBaseModel model) {
                CaptchaDataModel captchaModel = gson.fromJson(model.data, CaptchaDataModel.class);
                Map<String, String> map = new HashMap<>();
                // Only the captcha value is passed, under key 0; the captcha screen returns the
                // entered text under 0 and a key under 1.
                map.put("0", captchaModel.getCaptcha());
                onStartActivityForResult(6000, ImageCaptchaActivity.class, map);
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
                // Closes the loading dialog shown above; there is only one dialog at a time.
                dismissInitSweetAlertDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful password step passes RESULT_OK up to the hosting activity and closes it.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            finishActivity();
        } else if (requestCode == 6000 && resultCode == Activity.RESULT_OK) {
            // A null intent with RESULT_OK for request 6000 does nothing here but still reaches
            // super.
            if (data != null) {
                captcha = data.getStringExtra("0");
                captchaKey = data.getStringExtra("1");

                // An empty captcha shows a toast and returns before super.onActivityResult, so no
                // code request is sent and the parent does not see this result.
                if (TextUtils.isEmpty(captcha)) {
                    showToast("验证码错误，请重新填写");
                    return;
                }

                getValidateCodeBase(captcha, captchaKey);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
