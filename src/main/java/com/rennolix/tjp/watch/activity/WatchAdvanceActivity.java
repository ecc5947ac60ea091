/*
 * Upcoming-broadcast screen built from the WatchInfoModel passed as Serializable extra "0". It
 * shows a title bar with a back button, the cover, the title and the start time.
 */
package com.rennolix.tjp.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.watch.model.WatchInfoModel;

/**
 * 直播预告: extra "0" WatchInfoModel (status 2), 显示标题, 封面和开播时间
 */
public class WatchAdvanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because its getters are called unguarded below.
        WatchInfoModel model = (WatchInfoModel) getIntent().getSerializableExtra("0");
        setContentView(R.layout.base_title_fragment);
        // The shared title layout is set first, and this screen's layout is inflated into its
        // baseContent container. That is why titleTv and left1Btn come from the shared layout.
        getLayoutInflater().inflate(R.layout.watch_advance_activity, findViewById(R.id.baseContent));
        ((TextView) findViewById(R.id.titleTv)).setText("直播预告");
        ImageView back = findViewById(R.id.left1Btn);
        back.setImageResource(R.drawable.icon_back_black);
        back.setVisibility(View.VISIBLE);
        // Back closes this screen only.
        back.setOnClickListener(v -> finish());

        ((SimpleDraweeView) findViewById(R.id.watchCover)).setImageURI(model.getCover());
        ((TextView) findViewById(R.id.watchTitle)).setText(model.getTitle());
        ((TextView) findViewById(R.id.startTimeTv)).setText("开播时间: " + model.getStart_time());
    }
}
