/*
 * Serializable so it can travel as an intent extra. Holds the item id and coupon click URL, both
 * with getters only.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

import java.io.Serializable;

/**
 * Byn 商品详情 (各渠道共有的字段), 跳转页读取
 */
public class BynGoodsDetailModelV3 implements Serializable {
    private String item_id;
    private String coupon_click_url;

    public String getItem_id() {
        return item_id;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }
}
