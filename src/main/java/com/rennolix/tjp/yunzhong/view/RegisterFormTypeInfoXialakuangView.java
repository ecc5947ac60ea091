/*
 * Form row that opens a drop-down chooser with the model's options. The title goes as both message
 * and type, and the result shows in the row's TextView.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 下拉框 (YzComboBoxActivity)
 */
public class RegisterFormTypeInfoXialakuangView extends RegisterBaseView {
    public RegisterFormTypeInfoXialakuangView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addPicker(v -> registerBaseViewCallback.onRegisterBaseViewXialakuangCallback(name, model.getOptions(), name, input));
    }
}
