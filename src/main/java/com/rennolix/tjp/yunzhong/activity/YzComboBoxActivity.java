package com.rennolix.tjp.yunzhong.activity;

/**
 * 下拉框的选择页: 单选, extra 与 YzRadioBoxActivity 相同
 */
public class YzComboBoxActivity extends YzRadioBoxActivity {
}
