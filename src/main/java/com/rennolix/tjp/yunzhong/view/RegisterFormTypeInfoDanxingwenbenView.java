/*
 * Form row for single-line text: an edit box held to one line, submitted as trimmed text.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 单行文本
 */
public class RegisterFormTypeInfoDanxingwenbenView extends RegisterBaseView {
    public RegisterFormTypeInfoDanxingwenbenView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addEdit().setSingleLine();
    }
}
