/*
 * Registration row for the name: sets the title and required flag from the model, then adds a
 * plain text box.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * 基本信息: 姓名
 */
public class RegisterBasicInfoNameView extends RegisterBaseView {
    public RegisterBasicInfoNameView(Context context) {
        super(context);
    }

    public void initView(RegisterBasicInfo model) {
        initField(model);
        addEdit();
    }
}
