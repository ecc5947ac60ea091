/*
 * Form row for multiple choices. The chooser writes the picks into the row's TextView, and value()
 * turns that text back into a list.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.model.register.FormType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 表单: 多选框 (YzCheckBoxActivity), 选中项以 "," 连接显示, 提交为列表
 */
public class RegisterFormTypeInfoDuoxuankuangView extends RegisterBaseView {
    public RegisterFormTypeInfoDuoxuankuangView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        addPicker(v -> registerBaseViewCallback.onRegisterBaseViewDuoxuankuangCallback(name, model.getOptions(), name, input));
    }

    @Override
    protected Object value() {
        String text = input.getText().toString();
        // E.g. "a,b" gives ["a","b"], and empty text gives an empty list, which verifyData counts
        // as unfilled. The tag is not read here.
        return TextUtils.isEmpty(text) ? new ArrayList<String>() : Arrays.asList(text.split(","));
    }
}
