/*
 * Inflated from XML and joined to a player through attach, which supplies the ControlWrapper that
 * taps use to toggle playback. Play state callbacks drive the two child images; the other
 * component callbacks are left empty.
 */
package com.rennolix.tjp.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rennolix.tjp.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 短视频条目的控制层: 未播放时显示封面 (iv_thumb), 暂停时显示播放图标 (play_btn), 点击切换播放/暂停
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private ImageView thumb;
    private ImageView playBtn;
    /**
     * Null until attach runs.
     */
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // 只有正在使用播放器的条目才有 ControlWrapper
            if (mControlWrapper != null) {
                mControlWrapper.togglePlay();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs must exist among the inflated children, or the fields stay null when
        // onPlayStateChanged uses them.
        thumb = findViewById(R.id.iv_thumb);
        playBtn = findViewById(R.id.play_btn);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // Stored so the click listener set in the constructor can reach the player.
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // The component's view is this layout itself.
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any state not listed leaves both images as they were.
        switch (playState) {
            case VideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                playBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                playBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                playBtn.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
