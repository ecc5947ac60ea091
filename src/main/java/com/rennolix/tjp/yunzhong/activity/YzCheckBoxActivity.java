package com.rennolix.tjp.yunzhong.activity;

import android.widget.ListView;

/**
 * 多选框的选择页: extra 与 YzRadioBoxActivity 相同, 返回的选中项以 "," 连接
 */
public class YzCheckBoxActivity extends YzRadioBoxActivity {

    @Override
    protected int choiceMode() {
        // Only the choice mode differs. The parent picks the multiple-choice row layout from this
        // value.
        return ListView.CHOICE_MODE_MULTIPLE;
    }
}
