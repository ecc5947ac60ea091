/*
 * Gson target for an upload reply; only img_url, the image address, is read.
 */
package com.rennolix.tjp.yunzhong.model;

/**
 * 图片上传返回: img_url 为图片地址
 */
public class UpImageModel {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
