/*
 * One custom text field with its own show and edit flags. The setters let the group's form_open
 * and form_edit from YzRegisterPageModel.DiyField be copied onto each item after parsing.
 */
package com.rennolix.tjp.yunzhong.model.register.fiyfield;

import com.rennolix.tjp.yunzhong.model.register.RegisterFieldModel;

/**
 * 自定义字段 (文字输入); form_open 为 1 时显示, form_edit 为 1 时可填写 (由分组设置复制而来)
 */
public class DiyFieldForm extends RegisterFieldModel {
    private int form_open;
    private int form_edit;

    public int getForm_open() {
        return form_open;
    }

    public void setForm_open(int form_open) {
        this.form_open = form_open;
    }

    public int getForm_edit() {
        return form_edit;
    }

    public void setForm_edit(int form_edit) {
        this.form_edit = form_edit;
    }
}
