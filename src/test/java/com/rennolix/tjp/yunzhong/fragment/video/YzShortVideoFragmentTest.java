/*
 * Drives the short-video tab of the launched main screen through Robolectric and checks what it
 * shows and does. Each test opens the tab, then swipes and pulls the feed with synthetic touch
 * events. It checks the player container's VideoView, the adapter's item count, toasts, started
 * intents and the stub server's stored data. Before each test a media-info provider is installed
 * that records in `played` every data source the shadow media player asks about, and assertPlaying
 * matches the last one against the expected URL or its cached copy. openTab must run first, as it
 * sets `main` and `recyclerView`, which the other helpers read.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.rennolix.tjp.AppTestCase;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.tiktok.cache.PreloadManager;
import com.rennolix.tjp.yunzhong.activity.video.YzShortVideoMessageActivity;
import com.rennolix.tjp.yunzhong.adapter.video.ShortVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import xyz.doikki.videoplayer.player.VideoView;

/** The short-video tab of the main screen, against the backend stand-in. */
public class YzShortVideoFragmentTest extends AppTestCase {
    /**
     * Every data source ShadowMediaPlayer has asked media info for, in order; assertPlaying reads
     * only the last entry.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Activity main;
    private RecyclerView recyclerView;

    @Before
    public void playAnyVideo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Duration 1000 ms and preparation delay 0, so any source is playable and prepares at
            // once.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @Test
    public void feedPlaysSelectedPagesAndLoadsMore() throws Exception {
        openTab();
        assertEquals("春天的花", text(holder(0).itemView, R.id.videoTitle));
        assertPlaying(0, "/files/video/11.mp4");

        swipe(-1);
        assertPlaying(1, "/files/video/12.mp4");
        pullUp();
        // The load-more request appends one video, so the count goes from 2 to 3.
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 3);
        swipe(-1);
        assertPlaying(2, "/files/video/13.mp4");
        pullUp();
        // The next page has nothing left: the toast text is the only signal, and the count stays
        // at 3.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, recyclerView.getAdapter().getItemCount());

        // back on the first page, which is cached by now: it plays from the complete copy
        settle();
        swipe(1);
        swipe(1);
        String url = StubServer.HOST + "/files/video/11.mp4";
        // Once the file is cached, getPlayUrl gives a path other than the network URL, and its
        // bytes must equal the server's file.
        String cached = PreloadManager.getInstance(main).getPlayUrl(url);
        assertNotEquals(url, cached);
        assertArrayEquals(server.files.get("/files/video/11.mp4"), Files.readAllBytes(new File(cached).toPath()));
        assertPlaying(0, "/files/video/11.mp4");
    }

    @Test
    public void aFailedLoadMoreShowsItsMessageAndTheNextOneAsksForTheSamePage() {
        openTab();
        swipe(-1);
        // The key is the API method name; while it is in the map, that call fails with the given
        // message.
        server.failing.put("plugin.video-share.api.video.get-list", "网络繁忙");
        pullUp();
        waitUntil(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
        server.failing.clear();
        pullUp();
        // Reaching 3 items after the failure shows the retry still loads the second page's video.
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingTheTabPausesTheVideoAndComingBackPlaysItOn() {
        openTab();
        // Tab labels are TextViews inside a clickable parent, so the parent gets the click.
        click((View) find(main.getWindow().getDecorView(), "商城").getParent());
        idle();
        // The VideoView is the player container's first child while its page is shown.
        assertFalse(((VideoView) holder(0).mPlayerContainer.getChildAt(0)).isPlaying());
        click((View) find(main.getWindow().getDecorView(), "小视频").getParent());
        idle();
        assertPlaying(0, "/files/video/11.mp4");
    }

    @Test
    public void likeAndFollowChangeAfterTheServerAccepts() {
        openTab();
        click(holder(0).likeBtn);
        // The count changes 1 to 2 only after the server's reply; the second click returns it to 1
        // with the other icon.
        waitUntil(() -> "2".equals(text(holder(0).itemView, R.id.likeCount)));
        assertEquals(R.drawable.like_icon, shadowOf(holder(0).likeIcon.getDrawable()).getCreatedFromResId());
        click(holder(0).likeBtn);
        waitUntil(() -> "1".equals(text(holder(0).itemView, R.id.likeCount)));
        assertEquals(R.drawable.like_icon_2, shadowOf(holder(0).likeIcon.getDrawable()).getCreatedFromResId());

        click(holder(0).subscribeBtn);
        waitUntil(() -> "已关注".equals(holder(0).subscribeBtn.getText().toString()));
        // The server's store lists member 2001 among those that member 1001 follows.
        assertTrue(server.data.getAsJsonObject("video").getAsJsonObject("follows").getAsJsonArray("1001").contains(new JsonPrimitive(2001)));
        click(holder(0).subscribeBtn);
        waitUntil(() -> "关注".equals(holder(0).subscribeBtn.getText().toString()));
        // Liking and following must not stop the current video.
        assertPlaying(0, "/files/video/11.mp4");
    }

    @Test
    public void refusedFollowShowsTheMessageAndKeepsTheButton() {
        openTab();
        swipe(-1);
        click(holder(1).subscribeBtn);
        // The second video's author refuses the follow, and the server's message is shown as a
        // toast.
        waitUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After pending work has run, the button still reads as not followed.
        assertEquals("关注", holder(1).subscribeBtn.getText().toString());
    }

    @Test
    public void commentButtonOpensThatVideosComments() {
        openTab();
        click(holder(0).msgBtn);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YzShortVideoMessageActivity.class.getName(), intent.getComponent().getClassName());
        // The video id travels in the extra named "0"; 11 matches the first video's file name.
        assertEquals(11, intent.getIntExtra("0", 0));

        // Robolectric records the intent without starting anything, so the comments screen is
        // built from it here.
        Activity comments = Robolectric.buildActivity(YzShortVideoMessageActivity.class, intent).setup().get();
        ListView list = comments.findViewById(R.id.messageList);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("大壮：花真好看", list.getAdapter().getItem(0));
        assertEquals("小明：在哪里拍的?", list.getAdapter().getItem(1));
    }

    @Test
    public void releaseGoodsAndAvatarOpenTheirPages() {
        openTab();
        String host = StubServer.HOST;
        assertOpens(holder(0).releaseBtn, host + "/h5/video/release?i=1", "发布");
        assertOpens(holder(0).goodsLin, host + "/h5/goods/501?i=1", "青瓷花瓶");
        assertOpens(holder(0).userIcon, host + "/h5/member/2001/video?i=1", "阿花");
    }

    private void openTab() {
        main = launchMain();
        click((View) find(main.getWindow().getDecorView(), "小视频").getParent());
        recyclerView = main.findViewById(R.id.recyclerView);
        // One page fills the screen, and at least one source must have been played before the
        // tests go on.
        waitUntil(() -> recyclerView.getChildCount() == 1 && played.size() > 0);
        idle();
    }

    private ShortVideoAdapter.VideoHolder holder(int position) {
        // Gives null for a position that is not laid out, so callers only ask for the page on
        // screen.
        return (ShortVideoAdapter.VideoHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    private void assertPlaying(int position, String path) {
        View player = holder(position).mPlayerContainer.getChildAt(0);
        assertTrue(player instanceof VideoView && ((VideoView) player).isPlaying());
        // Exactly one page is laid out at a time.
        assertEquals(1, recyclerView.getChildCount());
        DataSource last = played.get(played.size() - 1);
        String url = StubServer.HOST + path;
        // The last source is either the network URL or, once cached, the local path PreloadManager
        // returns for it.
        assertTrue(last.equals(DataSource.toDataSource(url))
                || last.equals(DataSource.toDataSource(PreloadManager.getInstance(main).getPlayUrl(url))));
    }

    private void assertOpens(View view, String url, String title) {
        // Each view starts WebActivity with the URL in extra "0" and the page title in extra "1".
        click(view);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("0"));
        assertEquals(title, intent.getStringExtra("1"));
    }

    /** A finger drag over the feed: dir -1 up (next page), 1 down. */
    private void swipe(int dir) {
        View target = main.findViewById(R.id.twinklingRefreshLayout);
        int h = target.getHeight();
        // With h = 800, dir -1 drags from y 600 to 200 (next page) and dir 1 from 600 to 1000, in
        // 6 move steps.
        drag(target, h * 3 / 4f, h * 3 / 4f + dir * h / 2f, 6);
        idle();
    }

    /** Pulls the feed up past the footer, at its last page. */
    private void pullUp() {
        // A fixed 200-pixel drag upward in a single move step.
        drag(main.findViewById(R.id.twinklingRefreshLayout), 300, 100, 1);
    }

    private void drag(View target, float from, float to, int steps) {
        long t = SystemClock.uptimeMillis();
        float x = target.getWidth() / 2f;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= steps; i++) {
            // Moves are 10 ms apart and evenly spaced: with 6 steps they fall at t+10..t+60, and
            // the UP at t+70.
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / steps, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 10, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static void idle() {
        // Advances the main looper's clock by 2 seconds, so delayed tasks posted by the drag or
        // the player also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    private static void click(View view) {
        view.performClick();
        // Runs only the tasks due now; the clock does not advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the search
        // is depth-first, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view under the root shows the text.
        return null;
    }
}
