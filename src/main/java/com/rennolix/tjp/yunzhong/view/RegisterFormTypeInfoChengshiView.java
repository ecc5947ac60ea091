/*
 * Form row for a city: the same address chooser as the basic-info address row, with the result
 * shown in the row's TextView.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 城市选择 (省市区选择页)
 */
public class RegisterFormTypeInfoChengshiView extends RegisterBaseView {
    public RegisterFormTypeInfoChengshiView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addAddressPicker();
    }
}
