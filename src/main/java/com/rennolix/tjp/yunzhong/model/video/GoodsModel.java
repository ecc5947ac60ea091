/*
 * Gson target for a product attached to a short video. The prices stay as the strings sent, so
 * they are shown as received without number parsing.
 */
package com.rennolix.tjp.yunzhong.model.video;

/**
 * 短视频挂载的商品
 */
public class GoodsModel {
    private int id;
    private String title;
    private String thumb;
    private String price;
    private String market_price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }
}
