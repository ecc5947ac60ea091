package com.rennolix.tjp.yunzhong.model.register;

import java.util.List;

/**
 * 表单项: data_type "0" 单行文本, "1" 多行文本, "2" 下拉框, "3" 多选框, "4" 单选框, "5" 图片,
 * "7" 日期, "9" 城市选择; options 为下拉框和选择框的选项
 */
public class FormType extends RegisterFieldModel {
    /**
     * Held as text, so compare with "5", not 5.
     */
    private String data_type;
    private List<String> options;

    public String getData_type() {
        return data_type;
    }

    public List<String> getOptions() {
        return options;
    }
}
