/*
 * Form row for multi-line text: an edit box at least three lines tall, submitted as trimmed text.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 多行文本
 */
public class RegisterFormTypeInfoDuoxingwenbenView extends RegisterBaseView {
    public RegisterFormTypeInfoDuoxingwenbenView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addEdit().setMinLines(3);
    }
}
