/*
 * Hosts SetPasswordFragment, which takes the phone number from extra "0" and the SMS code from
 * extra "1" and submits a new password through forgetPasswordByCode. On success it marks the
 * activity RESULT_OK and logs in with that phone and password through the inherited login(). From
 * there YzLoginBaseFragment.loginCallback handles the result.
 */
package com.rennolix.tjp.yunzhong.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginPasswordFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;

/**
 * 首次登录设置密码: extra "0" 手机号, "1" 登录用的短信验证码. 设置密码后登录, 返回 RESULT_OK.
 */
public class YzLoginPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because after recreation the
        // FragmentManager restores the one already added and adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SetPasswordFragment()).commit();
        }
    }

    /**
     * 密码登录页, 手机号由登录页给出: 先用短信验证码设置密码, 再登录
     */
    public static class SetPasswordFragment extends YzLoginPasswordFragment {

        /**
         * The password-login layout is reused, but the phone field is filled from the intent and
         * hidden, so only the password is typed. login() later reads the phone back from this
         * hidden field.
         */
        @Override
        public void findFragmentViewById(View view, Bundle savedInstanceState) {
            super.findFragmentViewById(view, savedInstanceState);
            phoneEd.setText(requireActivity().getIntent().getStringExtra("0"));
            phoneEd.setVisibility(View.GONE);
            pwdEd.setHint("请设置登录密码");
            loginBtn.setText("确定");
        }

        /**
         * This replaces the base listeners without calling super, so the base class's cast of the
         * host to LoginActivity and its quick-login button are skipped; the host here is a
         * YzLoginPasswordActivity.
         */
        @Override
        public void setFragmentListener() {
            setLeft1Btn(R.drawable.icon_back_black, v -> finishActivity());
            loginBtn.setOnClickListener(v -> setPassword());
        }

        @Override
        public void onFragmentActivityCreated() {
            setTitleView("设置密码");
        }

        /**
         * The password is trimmed both for the empty check and for the request, so "  ab " is sent
         * as "ab".
         */
        private void setPassword() {
            if (TextUtils.isEmpty(pwdEd.getText().toString().trim())) {
                showToast("请输入密码");
                return;
            }
            showSweetDialogLoading("提交中...");
            YzRegisterUtils.getInstance(getContext()).forgetPasswordByCode(phoneEd.getText().toString().trim(),
                    requireActivity().getIntent().getStringExtra("1"), pwdEd.getText().toString().trim(), new YzHttpCallback() {
                        @Override
                        public void onSuccessCallback(String msg) {
                        }

                        // RESULT_OK is set before logging in, so the caller sees success even if
                        // the following login fails. The submit dialog is left open here; login()
                        // shows its own loading dialog, and loginCallback's onComplete dismisses
                        // it.
                        @Override
                        public void onSuccessCallback(String result, YzBaseModel model) {
                            requireActivity().setResult(Activity.RESULT_OK);
                            login();
                        }

                        // On failure the dialog is closed and the server message shown, and the
                        // password can be retried on the same screen.
                        @Override
                        public void onFailureCallback(int code, String msg) {
                            dismissSweetAlertLoadingDialog();
                            showToast(msg);
                        }

                        @Override
                        public void onAuthorizationFailureCallback() {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
