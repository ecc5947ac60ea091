/*
 * Live room screen that reads a WatchInfoModel from extra "0", shows the title and host, and plays
 * play_url in a VideoView. The player follows the activity lifecycle: it resumes in onResume,
 * pauses in onPause and is released in onDestroy.
 */
package com.rennolix.tjp.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.R;
import com.rennolix.tjp.watch.model.WatchInfoModel;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 直播间: extra "0" WatchInfoModel, 显示标题和主播, 播放 play_url
 */
public class WatchInfoActivity extends AppCompatActivity {

    /**
     * Held as a field so the lifecycle callbacks can reach the player created in onCreate.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WatchInfoModel model = (WatchInfoModel) getIntent().getSerializableExtra("0");
        setContentView(R.layout.base_title_fragment);
        getLayoutInflater().inflate(R.layout.watch_info_activity, findViewById(R.id.baseContent));
        ((TextView) findViewById(R.id.titleTv)).setText(model.getTitle());
        ImageView back = findViewById(R.id.left1Btn);
        back.setImageResource(R.drawable.icon_back_black);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.hostTv)).setText("主播: " + model.getNickname());
        videoView = findViewById(R.id.videoView);
        videoView.setUrl(model.getPlay_url());
        // Playback starts right after the URL is set. The onResume that follows onCreate then
        // calls resume as well.
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed, after pause has already run in
        // onPause.
        videoView.release();
    }
}
