/*
 * Date picker screen with a title from extra "0". It starts on either a passed millisecond time or
 * today, can cap the choice at the present, and returns the chosen day as yyyy-MM-dd under key
 * "0".
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择: extra "0" 标题; "isShowTagTime" 为 true 时从 "time" (毫秒) 开始, 否则从今天;
 * "timeCompareTo" 为 true 时只能选今天以前. 返回 "0" 为 yyyy-MM-dd.
 */
public class YzDateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yz_date_activity);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("0"));
        DatePicker datePicker = findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        if (getIntent().getBooleanExtra("isShowTagTime", false)) {
            // A missing "time" defaults to 0, which is the epoch start.
            calendar.setTimeInMillis(getIntent().getLongExtra("time", 0));
        }
        // Calendar and DatePicker both use 0-based months, so the month passes through unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (getIntent().getBooleanExtra("timeCompareTo", false)) {
            // The cap is the current moment, so future days cannot be chosen.
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        findViewById(R.id.sureBtn).setOnClickListener(v -> {
            // +1 turns the picker's 0-based month into a calendar month, and %02d pads, so month
            // index 2 and day 5 give -03-05 after the year.
            String date = String.format(Locale.CHINA, "%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            setResult(RESULT_OK, new Intent().putExtra("0", date));
            finish();
        });
    }
}
