/*
 * Supplies Yz-specific fragments to LoginActivity through its three factory hooks: SMS login,
 * forgotten password and the registration form.
 */
package com.rennolix.tjp.yunzhong.activity.login;

import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginForgetPasswordFragment;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginSmsFragment;
import com.rennolix.tjp.yunzhong.fragment.register.YzRegisterFormFragment;

/**
 * Yz 登录页: 短信登录、忘记密码和注册用 Yz 的页面
 */
public class YzLoginActivity extends LoginActivity {

    @Override
    protected BaseProjectFragment createLoginSmsFragment() {
        return new YzLoginSmsFragment();
    }

    @Override
    protected BaseProjectFragment createForgetPasswordFragment() {
        return new YzLoginForgetPasswordFragment();
    }

    @Override
    protected BaseProjectFragment createRegisterFragment() {
        return new YzRegisterFormFragment();
    }
}
