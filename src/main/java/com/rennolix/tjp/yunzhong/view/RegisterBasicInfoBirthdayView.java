/*
 * Registration row that opens the date chooser limited to days before today and shows the chosen
 * date in the row's TextView.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * 基本信息: 生日 (日期选择页, 今天以前)
 */
public class RegisterBasicInfoBirthdayView extends RegisterBaseView {
    public RegisterBasicInfoBirthdayView(Context context) {
        super(context);
    }

    public void initView(RegisterBasicInfo model) {
        initField(model);
        addDatePicker(true);
    }
}
