/*
 * Callback screen that the WeChat SDK opens after a request. onCreate and onNewIntent both hand
 * the intent to IWXAPI.handleIntent, which dispatches to onReq or onResp. An intent the API cannot
 * handle closes the screen at once. A successful SendAuth response puts LoginFragment over the
 * content view with the code as argument "0", and that fragment performs the login with
 * loginCallback inherited from YzLoginBaseFragment.
 */
package com.rennolix.tjp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.fragment.login.YzLoginBaseFragment;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调: 授权成功 (带 code) 时用 YzLoginUtils.wxLogin 登录, 之后与短信登录相同; 其余直接关闭
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The final false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent reflect the newest callback instead of the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, and any auth error or cancel, closes the screen without logging
        // in.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Bundle args = new Bundle();
            args.putString("0", ((SendAuth.Resp) resp).code);
            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(args);
            // The fragment is added over android.R.id.content because this activity sets no layout
            // of its own.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            finish();
        }
    }

    /**
     * 用授权 code (参数 "0") 登录; 失败时提示并关闭
     */
    public static class LoginFragment extends YzLoginBaseFragment {

        @Override
        public void onFragmentCreate() {
        }

        @Override
        public int setFragmentContentView() {
            return R.layout.login_wx_fragment;
        }

        @Override
        public void findFragmentViewById(View view, Bundle savedInstanceState) {
        }

        @Override
        public void setFragmentListener() {
        }

        @Override
        public void onFragmentActivityCreated() {
            // The login starts once the activity exists. requireArguments relies on the Bundle set
            // in onResp.
            showSweetDialogLoading("登陆中...");
            YzLoginUtils.getInstance(getContext()).wxLogin(requireArguments().getString("0"), loginCallback);
        }

        @Override
        protected void onLoginFailure(String msg) {
            super.onLoginFailure(msg);
            // After the base failure handling runs, finishActivity is called so the callback
            // screen does not stay up.
            finishActivity();
        }
    }
}
