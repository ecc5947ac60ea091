/*
 * Holds a single token string, read through getToken; it has no setter.
 */
package com.rennolix.tjp.biyingniao.model.login.v2;

public class BynTokenModel {
    private String token;

    public String getToken() {
        return token;
    }
}
