// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served here): a trade's result; never produced here, as no trade is rebuilt.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
