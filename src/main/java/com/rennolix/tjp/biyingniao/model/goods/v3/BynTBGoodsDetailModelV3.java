package com.rennolix.tjp.biyingniao.model.goods.v3;

/**
 * Byn 淘宝商品详情
 */
public class BynTBGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
}
