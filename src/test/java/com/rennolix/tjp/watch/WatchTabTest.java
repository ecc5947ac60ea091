/*
 * openTab launches the main screen, clicks the parent of the tab title that find locates, and
 * waits until the list has its rows. column, drag and tapRow then read the rows on screen, send
 * touch gestures to the refresh layout, and tap a row, returning the intent it started. main and
 * list are shared by these helpers. Tests change the server's watch data or mark a route as
 * failing before opening the tab, then build each started screen from its intent to check what it
 * shows.
 */
package com.rennolix.tjp.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennolix.tjp.AppTestCase;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.watch.activity.WatchAdvanceActivity;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.activity.WatchPasswordActivity;
import com.rennolix.tjp.watch.adapter.WatchBannerAdapter;
import com.rennolix.tjp.watch.model.WatchInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/** The live tab of the main screen: banners, paged list, and the screens a tap opens. */
@Config(qualifiers = "w320dp-h1400dp")
public class WatchTabTest extends AppTestCase {
    /**
     * Set by openTab, which must run first, because the other helpers read them.
     */
    private Activity main;
    private RecyclerView list;

    /** Opens the main screen, taps the live tab and waits for the header and the given rows. */
    private void openTab(int rows) {
        main = launchMain();
        ((View) find(main.getWindow().getDecorView(), R.id.tabTitle, "直播间").getParent()).performClick();
        // The list view exists only after the tab is shown, so it is polled first.
        waitUntil(() -> main.findViewById(R.id.recyclerView) != null);
        list = main.findViewById(R.id.recyclerView);
        // The expected count is the rows plus one header item holding the banner, so openTab(4)
        // waits for 5 items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1);
        settle();
    }

    /**
     * Depth-first search for a view with both the id and the text; the first match in child order
     * wins, null means none, and any view with the id must be a TextView or the cast throws.
     */
    private static TextView find(View view, int id, String text) {
        if (view.getId() == id && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads only rows laid out as children, so off-screen rows are missing; tests scroll before
     * looking further down.
     */
    private List<String> column(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Sends down at fromY, one move and up at toY, all with one time stamp and x 100; 300 to 100
     * loads the next page and 100 to 300 refreshes.
     */
    private void drag(float fromY, float toY) {
        View layout = main.findViewById(R.id.twinklingRefreshLayout);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0));
        }
    }

    /**
     * Climbs from the title to the list's direct child, since the row takes the click; the title
     * must be on screen, and the result is null when the tap opened nothing.
     */
    private Intent tapRow(String title) {
        View row = find(list, R.id.title, title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabLoadsBannersAndPagesOfLives() {
        openTab(4);
        // getRealCount gives the two banners the server sent.
        assertEquals(2, ((WatchBannerAdapter) ((ViewPager) main.findViewById(R.id.bannerViewPager)).getAdapter()).getRealCount());
        assertEquals(List.of("夏季新品首发", "周末家居好物", "会员专场", "零食开箱回顾"), column(R.id.title));
        // The replay row shows its viewer count in place of the status.
        assertEquals(List.of("直播中", "预告", "直播中", "回放326人观看"), column(R.id.viewCountTv));

        drag(300, 100);
        // The first pull-up reaches 9 items, header plus 8 rows, and the second only 10, so the
        // third page holds one row.
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        list.scrollToPosition(8);
        settle();
        assertTrue(column(R.id.title).contains("户外装备回放"));
        drag(300, 100);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        list.scrollToPosition(0);
        settle();
        // Pulling down at the top reloads the first page only, back to 5 items and the same
        // titles.
        drag(100, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        settle();
        assertEquals(List.of("夏季新品首发", "周末家居好物", "会员专场", "零食开箱回顾"), column(R.id.title));
    }

    @Test
    public void aFailedBannerRequestShowsItsMessageAndTheLivesStillLoad() {
        // The banner route fails with a message; the toast shows it and the pager gets no adapter,
        // yet 4 rows still load.
        server.failing.put("plugin.room.api.room.banner", "网络繁忙");
        openTab(4);
        assertEquals("网络繁忙", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) main.findViewById(R.id.bannerViewPager)).getAdapter());
    }

    @Test
    public void tapsOpenTheBannerPageAndTheScreenOfEachLive() {
        // A notice with a password still opens the notice screen.
        server.data.getAsJsonObject("watch").getAsJsonArray("lives").get(1).getAsJsonObject().addProperty("purview", 3);
        openTab(4);
        ViewPager banner = main.findViewById(R.id.bannerViewPager);
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("0").endsWith("/h5/live/festival"));
        assertEquals("直播节", web.getStringExtra("1"));

        Intent advance = tapRow("周末家居好物");
        assertEquals(WatchAdvanceActivity.class.getName(), advance.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(WatchAdvanceActivity.class, advance).setup().get();
        assertEquals("开播时间: 2026-12-20 20:00", ((TextView) notice.findViewById(R.id.startTimeTv)).getText().toString());

        Intent password = tapRow("会员专场");
        assertEquals(WatchPasswordActivity.class.getName(), password.getComponent().getClassName());
        Activity passwordScreen = Robolectric.buildActivity(WatchPasswordActivity.class, password).setup().get();
        passwordScreen.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password costs exactly one room.info request and opens nothing, as the hit count
        // shows.
        int infos = server.hits("plugin.room.api.room.info");
        ((TextView) passwordScreen.findViewById(R.id.passwordEt)).setText("0000");
        passwordScreen.findViewById(R.id.confirmBtn).performClick();
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(infos + 1, server.hits("plugin.room.api.room.info"));
        assertNull(shadowOf(passwordScreen).getNextStartedActivity());
        ((TextView) passwordScreen.findViewById(R.id.passwordEt)).setText("8888");
        // 8888 opens the live screen, with the model holding the play url in extra "0".
        passwordScreen.findViewById(R.id.confirmBtn).performClick();
        settle();
        Intent live = shadowOf(passwordScreen).getNextStartedActivity();
        assertEquals(WatchInfoActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(((WatchInfoModel) live.getSerializableExtra("0")).getPlay_url().endsWith("/files/live/13.m3u8"));

        Intent open = tapRow("夏季新品首发");
        assertEquals(WatchInfoActivity.class.getName(), open.getComponent().getClassName());
        String url = ((WatchInfoModel) open.getSerializableExtra("0")).getPlay_url();
        // The fake player needs media info for this exact source, here 60 000 ms long with no
        // preparation delay, so the VideoView can start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity liveScreen = Robolectric.buildActivity(WatchInfoActivity.class, open).setup().get();
        settle();
        assertEquals("主播: 小美", ((TextView) liveScreen.findViewById(R.id.hostTv)).getText().toString());
        assertTrue(((VideoView) liveScreen.findViewById(R.id.videoView)).isPlaying());

        // A live gone from the server: its message, and nothing opens.
        server.data.getAsJsonObject("watch").getAsJsonArray("lives").remove(0);
        // The row is still listed from the earlier load, so the tap asks the server, which no
        // longer has it.
        assertNull(tapRow("夏季新品首发"));
        assertEquals("直播间不存在", ShadowToast.getTextOfLatestToast());
    }
}
