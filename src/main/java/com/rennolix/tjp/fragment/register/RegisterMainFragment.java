/*
 * Runs a phone-number registration form hosted in LoginActivity. It finds the form views, checks
 * the input, asks BynRegisterUtils for an SMS code or a registration, and reports every result
 * with a toast. A successful code request starts a 60-second countdown on the code button. The
 * countdown runs on a Handler that reposts one Runnable each second. Registration checks the
 * fields in a fixed order and, on success, parses the returned data into a token and stores it.
 * The area-code row depends on a stored setting, while the invite row's visibility and whether it
 * is required are set from outside through visibilityInvite and checkInvite.
 */
package com.rennolix.tjp.fragment.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.register.BynRegisterUtils;

public class RegisterMainFragment extends BaseProjectFragment {

    /**
     * Cast from getActivity() in onFragmentCreate. The back and quick-login buttons call its
     * switch methods, so this fragment must be hosted by LoginActivity or the cast throws
     * ClassCastException.
     */
    protected LoginActivity activity;

    private TextView tips2,tips3;
    private CheckBox checkBox;
    private EditText phoneEd,msmCodeEd,inviteCodeEd,areaCode;
    private TextView smsCodeTime;
    private ConstraintLayout layoutAreaCode;
    private Button registerBtn;
    private LinearLayout inviteLin;
    /**
     * Area-code flag read once from yzSpImp in findFragmentViewById. Only the value 1 shows the
     * area-code row and makes that field required in both checks below.
     */
    private int code;
    @Override
    public void onFragmentCreate() {
        activity = (LoginActivity) getActivity();

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.register_main_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        tips3 = view.findViewById(R.id.tips3);

        checkBox = view.findViewById(R.id.checkBox);
        phoneEd = view.findViewById(R.id.phoneEd);
        smsCodeTime = view.findViewById(R.id.smsCodeTime);
        msmCodeEd = view.findViewById(R.id.msmCodeEd);
        inviteCodeEd = view.findViewById(R.id.inviteCodeEd);
        inviteLin = view.findViewById(R.id.inviteLin);
        registerBtn = view.findViewById(R.id.registerBtn);
        layoutAreaCode = view.findViewById(R.id.clAreaCode);
        areaCode = view.findViewById(R.id.etAreaCode);
        code = yzSpImp.getAreaCode();
        layoutAreaCode.setVisibility(code == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFragmentListener() {
        // The back button returns to the login main fragment and the right button goes to the SMS
        // login fragment. Both rely on activity having been set in onFragmentCreate.
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.switchLoginMainFragment();
            }
        });

        setRight1Btn("快捷登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.switchLoginSmsFragment();
            }
        });

        // Tapping the countdown text requests a code. setVerCodeBtn disables the text while the
        // countdown runs, so repeated taps are ignored until it ends.
        smsCodeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmptyValidateCode();

            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyRegister();
            }
        });

        tips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    //验证是否为空
    private void isEmptyValidateCode(){
        // The phone is checked before the area code, so with both fields empty only the phone
        // prompt appears. The request is sent only when every visible required field has text.
        if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号");
        }else if (code == 1 && TextUtils.isEmpty(areaCode.getText().toString().trim())) {
            showToast("请输入国家区号");
        }else {
            getValidateCode();
        }
    }

    /**
     * 获取验证码
     **/
    protected void getValidateCode() {
        // The loading dialog is closed in onComplete for both success and failure.
        showSweetDialogLoading("获取中...");
        // Success with a parsed model shows the server message and starts the countdown. Failure
        // only shows the message, so the button stays enabled for a retry.
        BynRegisterUtils.getInstance(getContext()).getPhoneValidateCodeByRegister(getPhoneNumber(), new BynHttpCallback() {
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

    //获取电话号码
    public String getPhoneNumber(){
        // Trimmed so that spaces typed around the number are not sent.
        return phoneEd.getText().toString().trim();
    }

    //获取验证码
    public String getCode(){
        return msmCodeEd.getText().toString().trim();
    }

    //获取邀请码
    public String getInviteCode(){
        return inviteCodeEd.getText().toString().trim();
    }

    // 注册验证
    private void verifyRegister(){
        // Checks run in this order: area code, phone, SMS code, invite code (only when
        // isCheckInviteCode is true), then the agreement box. The first failing check shows its
        // prompt and stops, and register runs only when all of them pass.
        if (code == 1 && TextUtils.isEmpty(areaCode.getText().toString().trim())) {
            showToast("请输入国家区号");
        }else if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
            showToast("请输入手机号");
        }else if(TextUtils.isEmpty(msmCodeEd.getText().toString().trim())){
            showToast("请输入短信验证码");
        }else if (isCheckInviteCode &&  TextUtils.isEmpty(inviteCodeEd.getText().toString().trim())){
            showToast("请输入邀请码");
        }else if (!checkBox.isChecked()) {
            showToast("请先阅读并同意协议");
        }else{
            //执行注册
            register();
        }
    }

    /**
     * 执行注册
     */
    protected void register() {
        showSweetDialogLoading("注册中...");
        // Sends the trimmed phone number and SMS code. The dialog opened above is closed in
        // onComplete.
        BynRegisterUtils.getInstance(getContext())
                .phoneRegister(phoneEd.getText().toString().trim(),msmCodeEd.getText().toString().trim(),
                        new BynHttpCallback() {
                            @Override
                            public void onSuccessCallback(String response) {

                            }

                            @Override
                            public void onSuccessCallback(String response, BynBaseModel bynBaseModel) {
                                // The data string of the base model is parsed with gson into a
                                // token model. The token is saved through bynSpImp before the
                                // server message is shown.
                                BynTokenModel bynTokenModel = gson.fromJson(bynBaseModel.data, BynTokenModel.class);
                                bynSpImp.setToken(bynTokenModel.getToken());
                                showToast(bynBaseModel.msg);
                            }

                            @Override
                            public void onFailureCallback(int bynErrCode, String bynErrMsg) {
                                showToast(bynErrMsg);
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
     * Sets time to 60 and posts the runnable at once. Its first run decrements before drawing, so
     * the label shows "60s" only briefly before "59s".
     */
    public void setVerCodeBtn(){
        smsCodeTime.setEnabled(false);
        time = 60 ;
        smsCodeTime.setText(time + "s");
        addDialogCallbacksHandler();
    }

    /**
     * Cancels any pending tick and restores the button's label and enabled state.
     */
    public void initVerCodeBtn() {
        removeDialogCallbacksHandler();
        smsCodeTime.setText("获取验证码");
        smsCodeTime.setEnabled(true);
    }

    /**
     * Seconds left in the countdown, shared by setVerCodeBtn and the runnable.
     */
    private int time = 60;
    /**
     * Bound to the looper of the thread that creates the fragment, and the ticks run on that
     * thread.
     */
    private Handler mDialogHandler = new Handler();

    private Runnable myDialogRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Decrements first. Starting from 60, the first run shows 59s immediately, and the run
            // that brings time to 0, about 59 seconds later, restores the label and re-enables the
            // button.
            time--;
            if (time > 0) {
                // The runnable reposts itself only while time is positive, and that is what keeps
                // the one-second chain going.
                mDialogHandler.postDelayed(myDialogRunnable, 1000);
                smsCodeTime.setText(time + "s");
            } else {
                removeDialogCallbacksHandler();
                smsCodeTime.setText("获取验证码");
                smsCodeTime.setEnabled(true);
            }
        }
    };
    private void addDialogCallbacksHandler() {
        // Removing first keeps a single chain of ticks, so a second successful request restarts
        // the count rather than making it run twice as fast.
        removeDialogCallbacksHandler();
        mDialogHandler.post(myDialogRunnable);
    }
    private void removeDialogCallbacksHandler() {
        if (mDialogHandler != null) {
            mDialogHandler.removeCallbacks(myDialogRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the runnable no longer updates smsCodeTime after the fragment is
        // destroyed.
        removeDialogCallbacksHandler();
    }

    public void initOption(){

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        // The welcome tip is a fixed prefix followed by the app_name string resource.
        tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));
        initOption();
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object obj) {

    }
    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void visibilityInvite(int visibility){
        inviteLin.setVisibility(visibility);
    }

    /**
     * When true, verifyRegister also requires an invite code. Defaults to false.
     */
    private boolean isCheckInviteCode = false;
    public void checkInvite(boolean isCheckInviteCode) {
        this.isCheckInviteCode = isCheckInviteCode;
    }

    private void back(){
        jumpActivityAndFinish(getLoginActivity());
    }

}
