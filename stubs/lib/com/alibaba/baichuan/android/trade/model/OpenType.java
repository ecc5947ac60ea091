// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served here): how a page is opened; the app asks for the native client.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
