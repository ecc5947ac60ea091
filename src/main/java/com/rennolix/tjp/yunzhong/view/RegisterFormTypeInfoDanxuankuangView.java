/*
 * Form row that opens a single-choice chooser with the model's options. It passes the title as
 * both message and type, and the row's TextView for the answer.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 单选框 (YzRadioBoxActivity)
 */
public class RegisterFormTypeInfoDanxuankuangView extends RegisterBaseView {
    public RegisterFormTypeInfoDanxuankuangView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addPicker(v -> registerBaseViewCallback.onRegisterBaseViewDanxuankuangCallback(name, model.getOptions(), name, input));
    }
}
