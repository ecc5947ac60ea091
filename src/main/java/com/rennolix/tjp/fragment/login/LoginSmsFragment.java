/*
 * Runs the SMS-code login screen inside LoginActivity. The user enters an optional area code, a
 * phone number and an SMS code, and must tick the agreement checkbox. Requesting a code calls
 * BynRegisterUtils.getPhoneValidateCodeByLogin, and a successful request starts a countdown on the
 * send button, kept in time, mDialogHandler and myDialogRunnable. Logging in calls
 * BynLoginUtils.phoneLoginByValidateCode. On success the returned token is parsed with gson,
 * stored through bynSpImp, and then the activity is asked to load the user info. Title-bar buttons
 * and the forgotten-password link switch to sibling fragments through the activity.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;
import com.rennolix.tjp.biyingniao.utils.register.BynRegisterUtils;

public class LoginSmsFragment extends BaseProjectFragment {

    /**
     * Set in onFragmentCreate by casting the host, so a host that is not a LoginActivity throws
     * ClassCastException there; every navigation and post-login step goes through it.
     */
    protected LoginActivity activity;

    private TextView tips2,tips3;

    protected EditText phoneEd;
    private TextView smsCodeTime;
    protected EditText msmCodeEd;
    private Button loginBtn;
    private CheckBox checkBox;
    private TextView forgetPwdBtn;

    /**
     * Seconds left on the resend countdown; setVerCodeBtn resets it to 60 and myDialogRunnable
     * decrements it.
     */
    private int time = 60;
    /**
     * The no-argument constructor binds it to the looper of the thread that constructs the
     * fragment, and the countdown runnable updates views from that looper.
     */
    private Handler mDialogHandler = new Handler();


    private ConstraintLayout layoutAreaCode;
    protected EditText areaCode;
    /**
     * Area-code flag read from yzSpImp in findFragmentViewById: 1 shows the area-code row and
     * makes that field required, and any other value hides the row.
     */
    private int code;

    @Override
    public int setFragmentContentView() {
        return R.layout.login_sms_fragment;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onFragmentCreate() {
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(final View view, final Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        tips3 = view.findViewById(R.id.tips3);

        checkBox = view.findViewById(R.id.checkBox);
        phoneEd = view.findViewById(R.id.phoneEd);
        smsCodeTime = view.findViewById(R.id.smsCodeTime);
        msmCodeEd = view.findViewById(R.id.msmCodeEd);
        loginBtn = view.findViewById(R.id.loginBtn);
        forgetPwdBtn = view.findViewById(R.id.forgetPwdBtn);
        layoutAreaCode = view.findViewById(R.id.clAreaCode);
        areaCode = view.findViewById(R.id.etAreaCode);
        code = yzSpImp.getAreaCode();
        layoutAreaCode.setVisibility(code == 1 ? View.VISIBLE :View.GONE);

        // Paint.setFlags replaces every existing paint flag with the underline flag alone, rather
        // than adding it to them.
        forgetPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        tips2.setText("欢迎使用"+getResources().getString(R.string.app_name));
    }
    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });
        setRight1Btn("密码登陆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginPasswordFragment();
            }
        });
        smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidateCodeBase();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBase();
            }
        });
        tips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginForgetPasswordFragment();
            }
        });
    }



    /**
     * Phone is checked before the area code, so if both are empty only the phone prompt appears.
     */
    private void getValidateCodeBase(){
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (code == 1) {
            if (TextUtils.isEmpty(areaCode.getText().toString().trim())){
                showToast("请输入国家区号");
                return;
            }
        }
        getValidateCode();
    }


    protected void getValidateCode(){
        // The loading dialog opened here is closed only in onComplete. The countdown starts only
        // in the two-argument success callback, after the server message is shown, so a failure
        // leaves the button enabled.
        showSweetDialogLoading("获取中...");
        BynRegisterUtils.getInstance(getContext()).getPhoneValidateCodeByLogin(phoneEd.getText().toString().trim(), new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String content) {

            }

            @Override
            public void onSuccessCallback(String content, BynBaseModel bynBaseModel) {
                showToast(bynBaseModel.msg);
                setVerCodeBtn();
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }

    /**
     * Checks run in this order: area code (only when code is 1), phone, SMS code, then the
     * agreement checkbox. The agreement prompt therefore appears only once every field is filled.
     */
    private void loginBase(){
        if (code == 1) {
            if (TextUtils.isEmpty(areaCode.getText().toString().trim())){
                showToast("请输入国家区号");
                return;
            }
        }
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())){
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(msmCodeEd.getText().toString().trim())){
            showToast("请输入短信验证码");
            return;
        }
        if (!checkBox.isChecked()){
            showToast("请先阅读并同意协议");
            return;
        }
        login();
    }

    protected void login(){
        // The area-code text is passed even while its row is hidden because code is not 1, so in
        // that case it is usually an empty string.
        bynPhoneLoginByValidateCode(areaCode.getText().toString().trim(),phoneEd.getText().toString().trim(),msmCodeEd.getText().toString().trim());
    }

    /**
     * Inside this method the parameter code is the SMS code, and it shadows the area-code flag
     * field.
     */
    public void bynPhoneLoginByValidateCode(String areaCode,String phone, String code){
        showSweetDialogLoading("登陆中...");
        BynLoginUtils.getInstance(getContext()).phoneLoginByValidateCode(areaCode,phone, code, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String content) {

            }

            @Override
            public void onSuccessCallback(String content, BynBaseModel bynBaseModel) {
                // The data field of the response is parsed into BynTokenModel, and the token is
                // saved before activity.getUserInfo runs, so it is already stored when the
                // activity continues. Success shows no toast here.
                BynTokenModel bynTokenModel = gson.fromJson(bynBaseModel.data, BynTokenModel.class);
                bynSpImp.setToken(bynTokenModel.getToken());
                activity.getUserInfo();
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }


    @SuppressLint("SetTextI18n")
    protected void setVerCodeBtn() {
        smsCodeTime.setEnabled(false);
        time = 60;
        smsCodeTime.setText(time+"s");
        addDialogCallbacksHandler();
    }

    //添加业务操作
    private void addDialogCallbacksHandler() {
        // Removing the runnable first keeps at most one copy queued, so a new countdown cannot run
        // alongside an old one.
        removeDialogCallbacksHandler();
        mDialogHandler.post(myDialogRunnable);
    }

    //移除业务操作
    private void removeDialogCallbacksHandler(){
        if(mDialogHandler!=null) {
            mDialogHandler.removeCallbacks(myDialogRunnable);
        }
    }

    private Runnable myDialogRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        public void run() {
            // The count is decremented before the check, so the tick that reaches 0 restores the
            // label and enables the button instead of posting itself again.
            time--;
            if (time > 0) {
                mDialogHandler.postDelayed(myDialogRunnable, 1000);
                smsCodeTime.setText(time + "s");
            } else {
                removeDialogCallbacksHandler();
                smsCodeTime.setText("获取验证码");
                smsCodeTime.setEnabled(true);
            }
        }
    };

    @Override
    public void post() {

    }

    @Override
    public void post(Object obj) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the runnable stops posting itself and touching views once
        // the fragment is destroyed.
        removeDialogCallbacksHandler();
    }
}
