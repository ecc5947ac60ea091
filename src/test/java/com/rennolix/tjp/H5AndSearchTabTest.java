/*
 * Tests the launcher's H5 tab, its search tab and a recreated launcher, each starting from
 * AppTestCase's sign-in with the server's menu already stored. Robolectric's WebView loads
 * nothing, so the tests call the WebView client's page-finished callback themselves and read the
 * loaded URL and back calls from the shadow. Tabs are switched by clicking the bar entry whose
 * title matches. Hot words are written into the server's search data before launch so the search
 * tab can show them.
 */
package com.rennolix.tjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** The main screen's H5 tab (商城, selected at launch), mall search tab (找商品), and the screen recreated. */
public class H5AndSearchTabTest extends AppTestCase {

    /**
     * Dispatches a down event and then an up event of the back key, the pair a real press
     * produces, so a handler keyed to either action sees it.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Clicks every bar entry whose tabTitle text equals title. It then settles, so any server
     * calls the new tab started are answered and delivered to the main looper before the caller
     * reads views.
     */
    private static void tapTab(Activity main, String title) {
        ViewGroup bar = main.findViewById(R.id.tabMenuLin);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i).findViewById(R.id.tabTitle)).getText().toString().equals(title)) {
                bar.getChildAt(i).performClick();
            }
        }
        settle();
    }

    /**
     * At launch the H5 tab is selected, loads HOST/h5/home and shows a loading dialog. The
     * page-finished callback hides that dialog. Once canGoBack is true, a back press calls goBack
     * once and leaves the screen open.
     */
    @Test
    public void h5TabLoadsItsUrlReportsTheFinishedPageAndGoesBack() {
        Activity main = launchMain();
        WebView web = main.findViewById(R.id.webView);
        assertEquals(StubServer.HOST + "/h5/home", shadowOf(web).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The callback is called here as if the page had loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, StubServer.HOST + "/h5/home");
        assertFalse(loading.isShowing());

        shadowOf(web).setCanGoBack(true); // the user has followed a link
        pressBack(main);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenShowsOnePageWithOneWebPage() {
        ActivityController<YzMainActivity> controller = launchMainController();
        tapTab(controller.get(), "找商品");
        // recreate destroys the activity and builds a new instance from its saved state, so the
        // fragment manager can hold restored fragments next to any that the new instance adds.
        controller.recreate();
        settle();
        // Only fragments placed in mainContent that are not hidden count as shown. Fragments in
        // other containers, such as the tab bar, are left out.
        List<Fragment> shown = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.mainContent && !fragment.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        // The one shown page must hold exactly one child fragment, so the findViewById below finds
        // a single WebView.
        assertEquals(1, shown.get(0).getChildFragmentManager().getFragments().size());
        WebView web = controller.get().findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, StubServer.HOST + "/h5/home");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * With two hot words seeded, the search tab lists a heading and then one view per word.
     * Tapping the second word opens WebActivity with the search URL in extra "0" and the word as
     * the title in extra "1".
     */
    @Test
    public void searchTabShowsHotWordsAndOpensATappedWordsSearchPage() {
        JsonArray words = new JsonArray();
        words.add("手工皂");
        words.add("露营 帐篷");
        // Set before launchMain, so the data is already there when the tab asks the server for it.
        server.data.getAsJsonObject("search").add("tb_hot_words", words);
        Activity main = launchMain();
        tapTab(main, "找商品");
        ViewGroup hot = main.findViewById(R.id.hotLin);
        assertEquals(3, hot.getChildCount()); // the heading and the two words
        TextView word = (TextView) hot.getChildAt(2);
        assertEquals("露营 帐篷", word.getText().toString());

        word.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The query carries the tapped word URL-encoded, with its space sent as a plus sign.
        assertEquals(StubServer.HOST + "/h5/taobao/search?q=%E9%9C%B2%E8%90%A5+%E5%B8%90%E7%AF%B7", intent.getStringExtra("0"));
        assertEquals("露营 帐篷", intent.getStringExtra("1"));
    }

    /**
     * On the H5 tab's first page a back press neither calls goBack nor finishes the screen. On the
     * search tab the same press finishes the activity.
     */
    @Test
    public void backClosesTheMainScreenOnlyFromATabThatIsNoWebPage() {
        Activity main = launchMain();
        WebView web = main.findViewById(R.id.webView);
        pressBack(main); // the H5 tab's first page: nothing to go back to, the screen stays
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());

        tapTab(main, "找商品");
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
