/*
 * Option list screen whose selection mode comes from choiceMode. Options from extra "1" are
 * pre-checked when they appear in the comma-separated extra "2". On confirm, every checked option,
 * in list order, is joined with "," and returned under "0".
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单选: extra "0" 标题, "1" 选项 (List<String>), "2" 当前的文字 (已选项); 返回 "0" 选中的文字.
 * YzComboBoxActivity 与它相同; YzCheckBoxActivity 可多选, 选中项以 "," 连接.
 */
public class YzRadioBoxActivity extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yz_choice_activity);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("0"));
        List<String> options = (List<String>) getIntent().getSerializableExtra("1");
        ListView listView = findViewById(R.id.listView);
        // The row layout below follows the same mode, so subclasses only override choiceMode.
        listView.setChoiceMode(choiceMode());
        listView.setAdapter(new ArrayAdapter<>(this, choiceMode() == ListView.CHOICE_MODE_SINGLE
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, options));
        // Extra "2" is required. Splitting on "," lets multi-select pre-check several options, for
        // example "A,C" checks A and C.
        List<String> current = Arrays.asList(getIntent().getStringExtra("2").split(","));
        for (int i = 0; i < options.size(); i++) {
            listView.setItemChecked(i, current.contains(options.get(i)));
        }
        findViewById(R.id.sureBtn).setOnClickListener(v -> {
            List<String> chosen = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(options.get(i));
                }
            }
            // Single mode yields at most one item. Nothing checked gives an empty string.
            setResult(RESULT_OK, new Intent().putExtra("0", TextUtils.join(",", chosen)));
            finish();
        });
    }

    /**
     * Override point for the selection mode; the base class returns single choice.
     */
    protected int choiceMode() {
        return ListView.CHOICE_MODE_SINGLE;
    }
}
