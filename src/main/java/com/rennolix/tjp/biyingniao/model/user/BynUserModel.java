/*
 * Holds only the member id, read through getId; it has no setter.
 */
package com.rennolix.tjp.biyingniao.model.user;

/**
 * Byn 会员信息
 */
public class BynUserModel {
    private int id;

    public int getId() {
        return id;
    }
}
