/*
 * status is kept as a string, so callers compare it with "1" as text, not as a number.
 */
package com.rennolix.tjp.yunzhong.model.app;

/**
 * 短信设置, status "1" 需要图形验证码
 */
public class Sms {
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Sms{status='" + status + "'}";
    }
}
