/*
 * Places the payment callback activity in the application package through a plain subclass.
 */
package com.velvirix.tjp.wxapi;

public class WXPayEntryActivity extends com.rennolix.tjp.wxapi.WXPayEntryActivity {

    //微信支付回调类需要位于应用包名下，这里沿用原有实现
}
