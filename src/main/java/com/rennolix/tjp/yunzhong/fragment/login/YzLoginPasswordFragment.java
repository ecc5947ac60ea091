/*
 * Phone-and-password login screen: it checks both fields, then login() sends them through
 * YzLoginUtils with the inherited loginCallback. The fields and login() are protected so a
 * subclass can reuse the layout and the submit flow. The back and quick-login buttons call into a
 * LoginActivity host.
 */
package com.rennolix.tjp.yunzhong.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;

/**
 * 密码登录页: 手机号 + 密码
 */
public class YzLoginPasswordFragment extends YzLoginBaseFragment {

    protected EditText phoneEd, pwdEd;
    protected Button loginBtn;

    @Override
    public void onFragmentCreate() {
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.login_password_fragment;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        phoneEd = view.findViewById(R.id.phoneEd);
        pwdEd = view.findViewById(R.id.pwdEd);
        loginBtn = view.findViewById(R.id.loginBtn);
    }

    @Override
    public void setFragmentListener() {
        // Requires the host to be a LoginActivity; a subclass shown in another host must override
        // this method.
        LoginActivity activity = (LoginActivity) getActivity();
        setLeft1Btn(R.drawable.icon_back_black, v -> activity.switchLoginMainFragment());
        // 同其他页: 短信登录关闭时没有"快捷登录"
        if (yzSpImp.getLoginTypeSms() != 0) {
            setRight1Btn("快捷登录", v -> activity.switchLoginSmsFragment());
        }
        // The phone is checked before the password, so with both empty only the phone prompt
        // appears. Trimming makes a blank-only entry count as empty.
        loginBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(phoneEd.getText().toString().trim())) {
                showToast("请输入手机号");
            } else if (TextUtils.isEmpty(pwdEd.getText().toString().trim())) {
                showToast("请输入密码");
            } else {
                login();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        setTitleView("密码登录");
    }

    /**
     * Reads both fields again at send time, trimmed, so a subclass can call this directly after
     * preparing the fields itself.
     */
    protected void login() {
        showSweetDialogLoading("登陆中...");
        YzLoginUtils.getInstance(getContext()).phoneLoginByPassword(phoneEd.getText().toString().trim(),
                pwdEd.getText().toString().trim(), 1, loginCallback);
    }
}
