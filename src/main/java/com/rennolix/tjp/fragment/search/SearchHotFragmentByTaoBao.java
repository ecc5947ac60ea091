/*
 * Loads hot search words once the activity is created and adds one tappable text view per word to
 * hotLin. A tap opens WebActivity with the word's URL and the word itself as the title. A failure
 * shows the message as a toast; the other callbacks are left empty.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.search.BynHotWordModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.search.v3.BynSearchUtilsV3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 淘宝热搜: 显示热搜词, 点击一个词在 WebActivity 打开它的淘宝搜索页
 */
public class SearchHotFragmentByTaoBao extends BaseFragment {

    private LinearLayout hotLin;

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.search_hot_fragment_by_taobao;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        hotLin = view.findViewById(R.id.hotLin);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // Each response appends to hotLin without clearing it first.
        BynSearchUtilsV3.getInstance(getContext()).getTbHotWords(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {
            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel baseModel) {
                // The anonymous TypeToken subclass keeps the generic List<BynHotWordModel> type at
                // runtime, which a plain List.class could not express.
                List<BynHotWordModel> hotWords = new Gson().fromJson(baseModel.data, new TypeToken<List<BynHotWordModel>>() {
                }.getType());
                for (BynHotWordModel hotWord : hotWords) {
                    addHotWord(hotWord);
                }
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // msg is shown exactly as the callback delivers it.
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void addHotWord(BynHotWordModel hotWord) {
        // The item layout's root must be a TextView, or this cast fails.
        TextView wordTv = (TextView) View.inflate(hotLin.getContext(), R.layout.search_hot_item, null);
        wordTv.setText(hotWord.getKeyword());
        wordTv.setOnClickListener(v -> {
            // WebActivity: "0" 地址, "1" 标题
            Map<String, Object> map = new HashMap<>();
            map.put("0", hotWord.getUrl());
            map.put("1", hotWord.getKeyword());
            jumpActivity(WebActivity.class, false, map);
        });
        // Views are added in the order the list arrives, so the response order is the display
        // order.
        hotLin.addView(wordTv);
    }
}
