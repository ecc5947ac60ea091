/*
 * Immutable key and value pair for one submitted field; the value is an Object, so it can hold
 * text, a list or any other type.
 */
package com.rennolix.tjp.yunzhong.model.register;

/**
 * 一个输入项提交的键和值
 */
public class RegisterMapModel {
    private final String key;
    private final Object value;

    public RegisterMapModel(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
