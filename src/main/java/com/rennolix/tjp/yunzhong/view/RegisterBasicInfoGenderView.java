/*
 * Shows a two-choice gender row and submits the chosen code instead of an input's text.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;

/**
 * 基本信息: 性别, 提交 "1" 男, "2" 女
 */
public class RegisterBasicInfoGenderView extends RegisterBaseView {
    /**
     * Starts empty, so a required row with nothing chosen fails verifyData with "请选择" plus the
     * title.
     */
    private String gender = "";

    public RegisterBasicInfoGenderView(Context context) {
        super(context);
    }

    public void initView(RegisterBasicInfo model) {
        initField(model);
        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(HORIZONTAL);
        String[] names = {"男", "女"};
        for (int i = 0; i < names.length; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(names[i]);
            // Index 0 gives "1" and index 1 gives "2"; each listener captures its own code.
            String genderType = String.valueOf(i + 1);
            radioButton.setOnClickListener(v -> {
                // The code is stored before the host is notified, so value() already holds the
                // choice when the callback runs.
                gender = genderType;
                registerBaseViewCallback.onRegisterBaseViewGenderCallback(name, genderType);
            });
            radioGroup.addView(radioButton);
        }
        addView(radioGroup);
    }

    @Override
    protected Object value() {
        return gender;
    }
}
