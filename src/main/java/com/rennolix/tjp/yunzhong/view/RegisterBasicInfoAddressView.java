/*
 * Registration row that opens the address chooser. The chosen address lands in the row's TextView
 * and its tag, which value() prefers.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * 基本信息: 地址 (省市区选择页)
 */
public class RegisterBasicInfoAddressView extends RegisterBaseView {
    public RegisterBasicInfoAddressView(Context context) {
        super(context);
    }

    public void initView(RegisterBasicInfo model) {
        initField(model);
        addAddressPicker();
    }
}
