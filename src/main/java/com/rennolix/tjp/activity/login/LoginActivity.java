/*
 * Hosts the login flow as five pages in a ViewPager that cannot be swiped, so pages change only
 * through the switch methods, which jump without animation. The adapter's instantiateItem records
 * each page it creates or restores in pages by position, and that is how bynOutLoginV3 reaches the
 * page now shown. getUserInfo reads the stored Byn token, fetches the member and saves it in the
 * store chosen by TjpUtils.bynLogin, then opens MainActivity and finishes.
 * bynPhoneValidateCodeByForgetPassword asks for a forgot-password code, toasts the message and
 * then notifies the given callback. Subclasses override the three create methods to swap the SMS,
 * forgot-password and register pages.
 */
package com.rennolix.tjp.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.user.BynUserModel;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.BynValidateCodeCallback;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;
import com.rennolix.tjp.biyingniao.utils.register.BynRegisterUtils;
import com.rennolix.tjp.fragment.login.LoginForgetPasswordFragment;
import com.rennolix.tjp.fragment.login.LoginMainFragment;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.fragment.register.RegisterMainFragment;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginPasswordFragment;

/**
 * 登录页: 页面放在 pager 中, 0 登录首页, 1 短信登录, 2 密码登录, 3 忘记密码, 4 注册.
 * 本类放 Byn 的短信登录、忘记密码和注册页, YzLoginActivity 换成 Yz 的页面.
 */
public class LoginActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * 已创建的页面, 按页码
     */
    private final BaseProjectFragment[] pages = new BaseProjectFragment[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面只由按钮切换, 不能滑动
        viewPager = new ViewPager(this) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Not intercepting lets child views still get their touches, while the pager
                // itself never starts a drag.
                return false;
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        // FragmentPagerAdapter builds each page's tag from the pager's id, so a fixed id is what
        // lets the pages restored after recreation be found again.
        viewPager.setId(R.id.loginPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the shown page resumed; neighbours
        // built ahead of time stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the FragmentManager holds no page under this position's tag; an
                // existing page is reused instead.
                return createPage(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns either a new page from getItem or the one already held by the
                // FragmentManager, so pages is refilled correctly after recreation too.
                pages[position] = (BaseProjectFragment) super.instantiateItem(container, position);
                return pages[position];
            }
        });
        setContentView(viewPager);
    }

    /**
     * Positions 1, 3 and 4 go through the overridable factories, position 2 is always
     * YzLoginPasswordFragment, and 0 or any other position gives LoginMainFragment.
     */
    private BaseProjectFragment createPage(int position) {
        switch (position) {
            case 1:
                return createLoginSmsFragment();
            case 2:
                return new YzLoginPasswordFragment();
            case 3:
                return createForgetPasswordFragment();
            case 4:
                return createRegisterFragment();
            default:
                return new LoginMainFragment();
        }
    }

    protected BaseProjectFragment createLoginSmsFragment() {
        return new LoginSmsFragment();
    }

    protected BaseProjectFragment createForgetPasswordFragment() {
        return new LoginForgetPasswordFragment();
    }

    protected BaseProjectFragment createRegisterFragment() {
        return new RegisterMainFragment();
    }

    public void setCurrentItem(int item) {
        // false moves straight to the page with no scroll animation.
        viewPager.setCurrentItem(item, false);
    }

    public void switchLoginMainFragment() {
        setCurrentItem(0);
    }

    public void switchLoginSmsFragment() {
        setCurrentItem(1);
    }

    public void switchLoginPasswordFragment() {
        setCurrentItem(2);
    }

    public void switchLoginForgetPasswordFragment() {
        setCurrentItem(3);
    }

    /**
     * 用 Yz 会员 uid 登录: 与 BaseProjectFragment.bynOutLoginV3 相同的登录链, 由当前页执行
     */
    public void bynOutLoginV3(String uid) {
        // The page now shown has been instantiated by the pager, so its slot in pages holds it and
        // the login chain runs on that page.
        pages[viewPager.getCurrentItem()].bynOutLoginV3(uid);
    }

    /**
     * Byn 登录后: 取 token 对应的会员存为用户信息, 进入主页. 本页是主页为 MainActivity 的构建的登录页
     * (BaseProjectFragment.getLoginActivity / getMainActivity), YzLoginActivity 的短信登录不走这里.
     */
    public void getUserInfo() {
        // The token is always read from the v2 store; only where the member is saved depends on
        // bynLogin.
        BynLoginUtils.getInstance(this).getUserInfo(BynSpImp.getInstance(this).getToken(), new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel baseModel) {
                // data is the raw JSON text of the response's data node, turned here into the
                // member model.
                BynUserModel userModel = new Gson().fromJson(baseModel.data, BynUserModel.class);
                // 存到 BaseProjectFragment.isUserInfo 按本构建的 byn_login 读取的那一处
                if (TjpUtils.bynLogin(LoginActivity.this)) {
                    BynSpImpV3.getInstance(LoginActivity.this).setUserModel(userModel);
                } else {
                    SpImp.getInstance(LoginActivity.this).setUserModel(userModel);
                }
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Finishing after the start keeps back on the main screen from returning to login.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // The failure message is toasted, and the user stays on the current login page.
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取忘记密码的验证码, 结果告诉 callback
     */
    public void bynPhoneValidateCodeByForgetPassword(String phone, BynValidateCodeCallback callback) {
        BynRegisterUtils.getInstance(this).getPhoneValidateCodeByForgetPassword(phone, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel baseModel) {
                // The server's message is toasted before the caller is told, on success as on
                // failure.
                Toast.makeText(LoginActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
                callback.onSuccessCallback();
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                callback.onFailureCallback();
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
