package com.rennolix.tjp.yunzhong.model.register;

/**
 * 注册页的一个输入项: field 为提交时的键, name 为标题, required 为 1 时必填
 */
public class RegisterFieldModel {
    private String field;
    private String name;
    /**
     * Only 1 means required. A missing key leaves 0, which is optional.
     */
    private int required;

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public int getRequired() {
        return required;
    }
}
