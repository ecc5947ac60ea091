package com.rennolix.tjp.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 登录页
 */
public class LoginActivity extends AppCompatActivity {
}
