/*
 * Tests TransformActivity, which takes a goods model from extra "1" and, after a delay, opens the
 * JD, PDD or Taobao target. It tries the app through the deep link when something resolves it,
 * then the web page, and otherwise shows a toast. Goods are built from JSON with Gson, and
 * installed apps are faked by adding ResolveInfo entries to the shadow package manager. jump
 * advances the main looper to just before and then past the delay. A last test parses the
 * manifest's query intents and checks that one of them matches each target URI.
 */
package com.rennolix.tjp.activity.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennolix.tjp.AppTestCase;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class TransformActivityTest extends AppTestCase {
    /**
     * Coupon pages on the local server; the goods number is appended, so H5 + 2, for example, ends
     * in /h5/coupon/2.
     */
    private static final String H5 = "http://127.0.0.1:18765/h5/coupon/";

    /**
     * Only item_id, deep_link and coupon_click_url are set, and Gson matches them by name, so one
     * JSON serves all three model classes.
     */
    private static Serializable goods(Class<? extends Serializable> type, String deepLink, String url) {
        return new Gson().fromJson("{\"item_id\":\"7\",\"deep_link\":\"" + deepLink + "\",\"coupon_click_url\":\"" + url + "\"}", type);
    }

    /**
     * Resolves only an intent matching this one to package other.app, so in the helper below link
     * + 1 opens the app while link + 2 falls back to the web.
     */
    private static void install(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Starts the jump page on the goods, lets the delay pass; returns the page. */
    private static TransformActivity jump(Serializable goods, long delayMs) {
        TransformActivity activity = Robolectric.buildActivity(TransformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransformActivity.class).putExtra("1", goods)).setup().get();
        // Nothing may start 100 ms before the delay ends; with 3000 that is at 2900 ms, and the
        // last 100 ms releases the jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs - 100));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private void deepLinkThenWebThenToast(Class<? extends Serializable> type, String title, String toast) {
        String link = title + "://goods/";
        install(new Intent().setData(Uri.parse(link + 1)));
        TransformActivity page = jump(goods(type, link + 1, H5 + 1), 3000);
        assertEquals(Uri.parse(link + 1), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());

        page = jump(goods(type, link + 2, H5 + 2), 3000);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(H5 + 2, web.getStringExtra("0"));
        assertEquals(title, web.getStringExtra("1"));
        assertTrue(page.isFinishing());

        // No app and an empty web url leave only the install toast.
        page = jump(goods(type, link + 3, ""), 3000);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void jdOpensAppElseWebElseAsksToInstall() {
        deepLinkThenWebThenToast(BynJDGoodsDetailModelV3.class, "京东", "请先下载京东APP");
    }

    @Test
    public void pddOpensAppElseWebElseAsksToInstall() {
        deepLinkThenWebThenToast(BynPDDGoodsDetailModelV3.class, "拼多多", "请先下载拼多多APP");
    }

    @Test
    public void tbOpensCouponInTaobaoElseAsWebPage() {
        // Taobao goods have no deep link; the expected app URI swaps the coupon url's http scheme
        // for taobao and keeps host and path.
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://127.0.0.1:18765/h5/coupon/1")));
        // Taobao's delay is 1500 ms, not 3000.
        TransformActivity page = jump(goods(BynTBGoodsDetailModelV3.class, "", H5 + 1), 1500);
        assertEquals("注意不要使用红包、集分宝下单，会无收益哦！", ((TextView) page.findViewById(R.id.tipsTv)).getText().toString());
        assertEquals(Uri.parse("taobao://127.0.0.1:18765/h5/coupon/1"), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());

        // With only the http url resolvable, that url itself is opened as ACTION_VIEW.
        install(new Intent(Intent.ACTION_VIEW, Uri.parse(H5 + 2)));
        page = jump(goods(BynTBGoodsDetailModelV3.class, "", H5 + 2), 1500);
        assertEquals(Uri.parse(H5 + 2), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pagesLeftBeforeTheirDelayOpenNothing() {
        for (Serializable goods : new Serializable[]{goods(BynJDGoodsDetailModelV3.class, "jd://goods/1", H5 + 1),
                goods(BynPDDGoodsDetailModelV3.class, "pdd://goods/1", H5 + 1), goods(BynTBGoodsDetailModelV3.class, "", H5 + 1)}) {
            ActivityController<TransformActivity> page = Robolectric.buildActivity(TransformActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TransformActivity.class).putExtra("1", goods)).setup();
            // The page is torn down right after setup; idling 3 s must then start nothing for any
            // of the three goods types.
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(shadowOf(page.get()).getNextStartedActivity());
        }
    }

    @Test
    public void manifestLetsThePagesSeeTheAppsTheyOpen() throws Exception {
        // Each manifest intent element becomes a filter built from its first action and first data
        // scheme.
        NodeList queried = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("intent");
        List<IntentFilter> filters = new ArrayList<>();
        for (int i = 0; i < queried.getLength(); i++) {
            Element intent = (Element) queried.item(i);
            IntentFilter filter = new IntentFilter(((Element) intent.getElementsByTagName("action").item(0)).getAttribute("android:name"));
            filter.addDataScheme(((Element) intent.getElementsByTagName("data").item(0)).getAttribute("android:scheme"));
            filters.add(filter);
        }
        for (Intent opened : new Intent[]{new Intent().setData(Uri.parse("openapp.jdmobile://virtual?params=1")),
                new Intent().setData(Uri.parse("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://127.0.0.1:18765/h5/coupon/1")),
                new Intent(Intent.ACTION_VIEW, Uri.parse(H5 + 1)), new Intent(Intent.ACTION_VIEW, Uri.parse("https://s.click.taobao.com/1"))}) {
            // match returns a negative code on failure, so >= 0 means some filter accepts the
            // intent; the intent text names the one that failed.
            assertTrue(opened.toString(), filters.stream().anyMatch(filter ->
                    filter.match(opened.getAction(), null, opened.getScheme(), opened.getData(), null, "") >= 0));
        }
    }
}
