/*
 * Pay callback screen that reuses the SDK wiring of WXEntryActivity but replaces onResp. A pay
 * response shows a success, cancel or failure toast, and every response then closes the screen.
 */
package com.rennolix.tjp.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调: 提示支付结果后关闭
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : "支付失败";
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
