package com.rennolix.tjp.yunzhong.activity.login;

import com.rennolix.tjp.activity.login.LoginActivity;

/**
 * Yz 登录页
 */
public class YzLoginActivity extends LoginActivity {
}
