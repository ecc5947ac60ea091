/*
 * Form row that opens the date chooser with no limit on the date and shows the result in the row's
 * TextView.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 日期 (日期选择页)
 */
public class RegisterFormTypeInfoRiqiView extends RegisterBaseView {
    public RegisterFormTypeInfoRiqiView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addDatePicker(false);
    }
}
