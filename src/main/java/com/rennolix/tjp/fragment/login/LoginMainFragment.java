/*
 * First login screen: shows the SMS, password and WeChat login buttons according to flags stored
 * in yzSpImp, routes taps to pages of the hosting LoginActivity, and starts WeChat authorization.
 * Success is noticed on return: onResume closes the activity once user info exists.
 */
package com.rennolix.tjp.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录首页: 短信登录、密码登录、注册和微信登录, 登录按钮按保存的登录方式显示
 */
public class LoginMainFragment extends BaseProjectFragment {

    private LoginActivity activity;
    private Button smsLoginBtn, pwdLoginBtn, registerBtn, wxLoginBtn;

    @Override
    public void onFragmentCreate() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activity = (LoginActivity) getActivity();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.login_main_fragment;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        smsLoginBtn = view.findViewById(R.id.smsLoginBtn);
        pwdLoginBtn = view.findViewById(R.id.pwdLoginBtn);
        registerBtn = view.findViewById(R.id.registerBtn);
        wxLoginBtn = view.findViewById(R.id.wxLoginBtn);
        // A flag of 1 shows the button and any other value hides it; the register button is always
        // shown.
        smsLoginBtn.setVisibility(yzSpImp.getLoginTypeSms() == 1 ? View.VISIBLE : View.GONE);
        pwdLoginBtn.setVisibility(yzSpImp.getLoginTypeMobile() == 1 ? View.VISIBLE : View.GONE);
        wxLoginBtn.setVisibility(yzSpImp.getLoginTypeWechat() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFragmentListener() {
        smsLoginBtn.setOnClickListener(v -> activity.switchLoginSmsFragment());
        pwdLoginBtn.setOnClickListener(v -> activity.switchLoginPasswordFragment());
        // 注册页
        registerBtn.setOnClickListener(v -> activity.setCurrentItem(4));
        wxLoginBtn.setOnClickListener(v -> wxLogin());
    }

    @Override
    public void onFragmentActivityCreated() {
        setTitleView("登录");
    }

    /**
     * 请求微信授权, 微信把结果交给 wxapi.WXEntryActivity
     */
    private void wxLogin() {
        String appId = getString(R.string.wechat_app_id);
        // The final false argument turns off signature checking for this API instance.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId, false);
        // Stops before registering the app when WeChat is not installed; only a toast is shown.
        if (!api.isWXAppInstalled()) {
            showToast("请先安装微信");
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access; state is returned unchanged with the response,
        // here marking it as a login.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 微信登录在 WXEntryActivity 中完成并打开了主页, 回到这里时关闭登录页
        if (isUserInfo()) {
            finishActivity();
        }
    }
}
