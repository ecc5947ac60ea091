/*
 * Serializable so it can travel as an intent extra. The title has only a setter here, while the
 * URL has both a getter and a setter.
 */
package com.rennolix.tjp.biyingniao.model.target;

import java.io.Serializable;

/**
 * 网页目标: 标题和地址
 */
public class TargetType1 implements Serializable {
    private String title;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
