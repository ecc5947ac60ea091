// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served here): a goods detail page by item id (the app builds it but opens by URL).
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
