// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served here): what to do when the native client cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
