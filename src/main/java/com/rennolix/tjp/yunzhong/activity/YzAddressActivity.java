/*
 * Walks the user through province, city and district lists, fetched one level at a time from
 * YzRegisterUtils, and keeps the picks in chosenNames and chosenIds indexed by level. A tap
 * records the row at the current level and then either loads the next level or, at level 2,
 * returns the result. load advances level only after the reply arrives, so the list on screen and
 * the level stay in step. An empty reply at any level ends early with whatever has been picked,
 * and the ids of a previous AddressModel from extra "2" pre-check the matching rows.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.address.AddressModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择: 依次点选省、市、区. extra "0" 地址项类型 (不显示), "1" 地址项的 hashCode, "2" 之前选的 AddressModel
 * (勾选 id 相同的项). 返回 "0"-"2" 省市区名称, "3"-"5" 省市区 id; 城市下没有区时只有省市 (区 id 为 -1).
 */
public class YzAddressActivity extends AppCompatActivity {
    /**
     * The adapter's backing list is cleared and refilled in place, so the same adapter instance
     * shows each level.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final String[] chosenNames = new String[3];
    /**
     * -1 marks a level that has not been picked, and it is the id the result carries for a missing
     * district.
     */
    private final int[] chosenIds = {-1, -1, -1};
    /**
     * 当前列表的级别: 0 省, 1 市, 2 区
     */
    private int level;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private AddressModel addressModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yz_choice_activity);
        ((TextView) findViewById(R.id.titleTv)).setText("选择地址");
        findViewById(R.id.sureBtn).setVisibility(View.GONE);
        addressModel = (AddressModel) getIntent().getSerializableExtra("2");
        listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // level is still the level of the list on screen, because load changes it only on
            // success.
            chosenNames[level] = names.get(position);
            chosenIds[level] = ids.get(position);
            if (level == 2) {
                finishWithAddress();
            } else {
                load(level + 1);
            }
        });
        load(0);
    }

    private void load(int next) {
        YzHttpCallback callback = new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String result, YzBaseModel baseModel) {
                // data is parsed as a JSON array of objects with areaname and id fields.
                List<JsonElement> regions = JsonParser.parseString(baseModel.data).getAsJsonArray().asList();
                if (regions.isEmpty()) {
                    // When there are no regions below the pick, for example a city without
                    // districts, this returns what has been chosen so far and keeps -1 in the
                    // remaining id slots.
                    finishWithAddress();
                    return;
                }
                // level changes only here, so a failed request leaves the previous list and level
                // in place and the user can tap again.
                level = next;
                names.clear();
                ids.clear();
                for (JsonElement region : regions) {
                    JsonObject object = region.getAsJsonObject();
                    names.add(object.get("areaname").getAsString());
                    ids.add(object.get("id").getAsInt());
                }
                // Clearing the choices stops the checked row position of the previous level from
                // carrying over.
                listView.clearChoices();
                adapter.notifyDataSetChanged();
                if (addressModel != null) {
                    // Picks the saved id for this level: province at 0, city at 1, district at 2.
                    // For example, a saved city id found at row 3 checks row 3.
                    int before = new int[]{addressModel.getProvince(), addressModel.getCity(), addressModel.getArea()}[level];
                    listView.setItemChecked(ids.indexOf(before), true);
                }
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                Toast.makeText(YzAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        };
        if (next == 0) {
            YzRegisterUtils.getInstance(this).yzRegisterProvinces(callback);
        } else if (next == 1) {
            // Cities are queried by the province id just picked, and districts by the city id.
            YzRegisterUtils.getInstance(this).yzRegisterCity(chosenIds[0], callback);
        } else {
            YzRegisterUtils.getInstance(this).yzRegisterArea(chosenIds[1], callback);
        }
    }

    private void finishWithAddress() {
        Intent data = new Intent();
        for (int i = 0; i < 3; i++) {
            // Keys "0" to "2" carry names and "3" to "5" carry ids, for example the city name
            // under "1" and its id under "4". A name that was never picked is null.
            data.putExtra(String.valueOf(i), chosenNames[i]);
            data.putExtra(String.valueOf(i + 3), chosenIds[i]);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
