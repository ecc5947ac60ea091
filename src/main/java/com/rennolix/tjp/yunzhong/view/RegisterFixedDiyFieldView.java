/*
 * Registration row for a fixed custom field: title and required flag from the model, then a plain
 * text box.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.fixedfiyfield.FixedDiyField;

/**
 * 固定自定义字段: 文字输入
 */
public class RegisterFixedDiyFieldView extends RegisterBaseView {
    public RegisterFixedDiyFieldView(Context context) {
        super(context);
    }

    public void initView(FixedDiyField model) {
        initField(model);
        addEdit();
    }
}
