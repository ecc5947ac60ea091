package com.rennolix.tjp.yunzhong.model.register.registerbasicinfo;

import com.rennolix.tjp.yunzhong.model.register.RegisterFieldModel;

/**
 * 基本信息项: field 为 "name", "gender", "address" 或 "birthday"; show 为 true 时显示
 */
public class RegisterBasicInfo extends RegisterFieldModel {
    /**
     * false when the key is missing, so the item is hidden.
     */
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
