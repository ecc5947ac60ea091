/*
 * Gson target holding one captcha image address, ready to load as an image.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * 图形验证码: captcha 为验证码图片地址 (…/captcha/<key>.png)
 */
public class CaptchaDataModel {
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
