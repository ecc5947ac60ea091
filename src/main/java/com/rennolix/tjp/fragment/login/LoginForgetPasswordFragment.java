/*
 * Runs the forgotten-password screen inside LoginActivity. It collects an optional area code, a
 * phone number, an SMS code and a new password, and sends them to BynLoginUtils.forgetPassword
 * behind a loading dialog. Sending the SMS code goes through the host activity, and only a
 * successful send starts a countdown on the send button. The fields time, mDialogHandler and
 * myDialogRunnable hold that countdown's state, which setVerCodeBtn starts and onDestroy stops.
 * The back button in the title bar returns to the main login fragment, and the right-hand button
 * opens the SMS login fragment.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.BynValidateCodeCallback;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;
import com.rennolix.tjp.utils.TjpUtils;

public class LoginForgetPasswordFragment extends BaseProjectFragment {

    /**
     * Set in onFragmentCreate by casting the host, so a host that is not a LoginActivity throws
     * ClassCastException there; all navigation and code sending go through it.
     */
    protected LoginActivity activity;

    private TextView tips2;
    protected EditText phoneEd;
    protected TextView smsCodeTime;
    protected EditText msmCodeEd;
    protected EditText pwdEd;
    protected Button sureBtn;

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
    private EditText areaCode;
    /**
     * Area-code flag read from yzSpImp when the views are bound: 1 shows the area-code row and
     * makes that field required in both validations, and any other value hides the row.
     */
    private int code;

    @Override
    public void onFragmentCreate() {
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View view,final Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        phoneEd = view.findViewById(R.id.phoneEd);
        smsCodeTime = view.findViewById(R.id.smsCodeTime);
        msmCodeEd = view.findViewById(R.id.msmCodeEd);
        pwdEd = view.findViewById(R.id.pwdEd);
        sureBtn = view.findViewById(R.id.sureBtn);
        layoutAreaCode = view.findViewById(R.id.clAreaCode);
        areaCode = view.findViewById(R.id.etAreaCode);
        code = yzSpImp.getAreaCode();
        layoutAreaCode.setVisibility(code == 1 ? View.VISIBLE :View.GONE);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.login_forget_password_fragment;
    }

    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });
        setRight1Btn("快捷登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginSmsFragment();
            }
        });


        smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidateCodeBase();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        tips2.setText("欢迎使用"+getResources().getString(R.string.app_name));
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }


    /**
     * Phone is checked before the area code, so if both are empty only the phone prompt appears.
     */
    public void getValidateCodeBase(){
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

    public void getValidateCode(){
        // The code is requested only when TjpUtils.bynLogin is true; otherwise only a toast
        // appears. The countdown starts only from onSuccessCallback, so a failed send leaves the
        // button enabled for another tap.
        if(TjpUtils.bynLogin(getContext())) {
            activity.bynPhoneValidateCodeByForgetPassword(phoneEd.getText().toString().trim(), new BynValidateCodeCallback() {
                @Override
                public void onSuccessCallback() {
                    setVerCodeBtn();
                }

                @Override
                public void onFailureCallback() {

                }
            });
        }else{
            showToast("自己账户体系");
        }
    }


    /**
     * Checks run in this order: area code (only when code is 1), phone, SMS code, then password.
     * The first one that is empty after trimming stops submission with a toast.
     */
    private void forgetPassword(){
        if (code == 1) {
            if (TextUtils.isEmpty(areaCode.getText().toString().trim())){
                showToast("请输入国家区号");
                return;
            }
        }
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())){
            showToast( "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(msmCodeEd.getText().toString().trim())){
            showToast( "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwdEd.getText().toString().trim())){
            showToast( "请输入密码");
            return;
        }
        forgetPasswordBase();
    }
    public void forgetPasswordBase(){
        // The area-code text is always read and passed on, even while its row is hidden because
        // code is not 1, so in that case it is usually an empty string.
        bynForgetPassword(areaCode.getText().toString().trim(),phoneEd.getText().toString().trim(),msmCodeEd.getText().toString().trim(),pwdEd.getText().toString().trim());
    }
    /**
     * Inside this method the parameter code is the SMS code, and it shadows the area-code flag
     * field.
     */
    public void bynForgetPassword(String areaCode,String phone,String code,String password){
        // The loading dialog is closed only in onComplete; the success and failure branches only
        // show the server message.
        showSweetDialogLoading("修改中...");
        BynLoginUtils.getInstance(getContext()).forgetPassword(areaCode,phone, code, password,new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String content) {

            }

            @Override
            public void onSuccessCallback(String content, BynBaseModel bynBaseModel) {
                showToast(bynBaseModel.msg);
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
     * Disables the button, shows 60s, then starts the ticker. The first run comes right after
     * posting and drops the count to 59s. After that it ticks once per second, so the button is
     * enabled again about 59 seconds after this call.
     */
    @SuppressLint("SetTextI18n")
    protected void setVerCodeBtn() {
        smsCodeTime.setEnabled(false);
        time = 60;
        smsCodeTime.setText(time+"s");
        addDialogCallbacksHandler();
    }

    //添加业务操作
    private void addDialogCallbacksHandler() {
        // Removing the runnable first keeps at most one copy queued, so restarting the countdown
        // cannot make it tick twice per second.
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
