/*
 * Passes the video id from int extra "0" (0 when absent) into YzShortVideoMessageFragment's
 * argument "0" and shows that fragment full-screen.
 */
package com.rennolix.tjp.yunzhong.activity.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.yunzhong.fragment.video.YzShortVideoMessageFragment;

/**
 * 短视频评论: extra "0" 视频 id
 */
public class YzShortVideoMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation, when the FragmentManager restores the fragment and its
        // arguments itself.
        if (savedInstanceState == null) {
            YzShortVideoMessageFragment fragment = new YzShortVideoMessageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("0", getIntent().getIntExtra("0", 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
