/*
 * Holds a single token string, read through getToken; it has no setter.
 */
package com.rennolix.tjp.biyingniao.model.login.v3;

public class BynTokenModelV3 {
    private String token;

    public String getToken() {
        return token;
    }
}
