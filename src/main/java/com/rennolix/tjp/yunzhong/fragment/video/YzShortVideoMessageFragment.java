/*
 * Shows a video's comments as one-line text rows. On activity creation it requests the comment
 * list for argument "0" through YzVideoUtils, parses the reply's data into VideoCommentModel
 * entries and appends each to an ArrayAdapter. The ListView shows the emptyTv view while the
 * adapter has no rows, including while the request is pending or after it fails.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.video.VideoCommentModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.video.YzVideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频的评论列表: 参数 "0" 视频 id
 */
public class YzShortVideoMessageFragment extends BaseProjectFragment {

    private ListView messageList;
    private ArrayAdapter<String> adapter;

    @Override
    public void onFragmentCreate() {
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.yz_short_video_message_fragment;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        messageList = view.findViewById(R.id.messageList);
        messageList.setEmptyView(view.findViewById(R.id.emptyTv));
        // The adapter starts with a fresh mutable list that it owns; each add() appends a row and
        // refreshes the list.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        messageList.setAdapter(adapter);
    }

    @Override
    public void setFragmentListener() {
        setTitleView("评论");
        setLeft1Btn(R.drawable.icon_back_black, v -> finishActivity());
    }

    @Override
    public void onFragmentActivityCreated() {
        // requireArguments throws if the fragment was created without arguments, and getInt
        // returns 0 when key "0" is missing.
        YzVideoUtils.getInstance(getContext()).getCommentList(requireArguments().getInt("0"), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {
            }

            @Override
            public void onSuccessCallback(String result, YzBaseModel baseModel) {
                // data is the raw JSON array text, so it is parsed with a TypeToken to keep the
                // element type.
                List<VideoCommentModel> comments = gson.fromJson(baseModel.data, new TypeToken<List<VideoCommentModel>>() {
                }.getType());
                for (VideoCommentModel comment : comments) {
                    // A nickname "u1" with content "hi" makes the row "u1：hi", joined by a
                    // full-width colon.
                    adapter.add(comment.getNickname() + "：" + comment.getContent());
                }
            }

            @Override
            public void onFailureCallback(int code, String msg) {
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
}
