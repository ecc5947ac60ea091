/*
 * Adds a deep link; TransformActivity opens the PDD jump page for this class.
 */
package com.rennolix.tjp.biyingniao.model.goods.v3;

/**
 * Byn 拼多多商品详情
 */
public class BynPDDGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
    private String deep_link;

    public String getDeep_link() {
        return deep_link;
    }
}
