/*
 * Places the callback activity in the application package by subclassing the existing one.
 */
package com.velvirix.tjp.wxapi;

public class WXEntryActivity extends com.rennolix.tjp.wxapi.WXEntryActivity {

    //微信回调类需要位于应用包名下，这里沿用原有实现
}
