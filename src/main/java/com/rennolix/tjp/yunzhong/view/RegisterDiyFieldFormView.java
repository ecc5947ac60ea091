/*
 * Text row for a custom field, shown or hidden and made editable or not by the model's switches.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.fiyfield.DiyFieldForm;

/**
 * 自定义字段: 文字输入, form_open 为 1 时显示, form_edit 为 1 时可填写
 */
public class RegisterDiyFieldFormView extends RegisterBaseView {
    public RegisterDiyFieldFormView(Context context) {
        super(context);
    }

    public void initView(DiyFieldForm model) {
        initField(model);
        // Only 1 enables typing; any other value leaves the box read-only.
        addEdit().setEnabled(model.getForm_edit() == 1);
        setVisibility(model.getForm_open() == 1 ? VISIBLE : GONE);
    }
}
