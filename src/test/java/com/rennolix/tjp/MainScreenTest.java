/*
 * Checks the launcher's tab bar against the server's stored menu, the redirect to login, the
 * first-login setup, the web page screen, and two jobs of BaseProjectFragment reached through
 * reflection: QR scanning and saving a downloaded picture. Private methods run through call, which
 * matches a declared method by name and argument count. A scan is fed a real QR code made with
 * ZXing, written to a PNG and returned to the scan page as a picked photo. Gallery is registered
 * under the media authority, so the save path's inserts and file writes can be read back.
 */
package com.rennolix.tjp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.maning.mlkitscanner.scan.MNScanManager;
import com.maning.mlkitscanner.scan.MNScanPageActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The launcher's bottom tabs, the web page screen and the base fragment's own jobs. */
public class MainScreenTest extends AppTestCase {
    /**
     * The test application, used as the context for the preference singletons and for the
     * clipboard service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the tabTitle text of each bar entry, in bar order. Every child of tabMenuLin must hold
     * a tabTitle TextView, or the cast or the call fails.
     */
    private static List<String> tabTitles(Activity activity) {
        LinearLayout bar = activity.findViewById(R.id.tabMenuLin);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.tabTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * The tabTitle of the bar entry at index. The tests click its parent view and check that
     * view's selected state and background.
     */
    private static TextView tabTitle(Activity activity, int index) {
        return ((LinearLayout) activity.findViewById(R.id.tabMenuLin)).getChildAt(index).findViewById(R.id.tabTitle);
    }

    /**
     * With the server's menu the bar shows four titles in order. The selected first tab's white
     * title must reach a 4.5:1 contrast ratio, the WCAG AA minimum for normal text, against every
     * colour of its background gradient. Tapping the second entry selects it and turns the first
     * title #666666.
     */
    @Test
    public void launchShowsTheServersMenuAndATapSelectsATab() {
        YzMainActivity main = launchMain();
        assertEquals(List.of("商城", "直播间", "小视频", "找商品"), tabTitles(main));
        int title = tabTitle(main, 0).getCurrentTextColor();
        assertEquals(Color.parseColor("#FFFFFF"), title);
        // getColors gives the gradient's colour stops, and each stop is checked, so a single light
        // stop fails the test.
        for (int button : ((GradientDrawable) ((View) tabTitle(main, 0).getParent()).getBackground()).getColors()) {
            assertTrue(ColorUtils.calculateContrast(title, button) >= 4.5);
        }
        ((View) tabTitle(main, 1).getParent()).performClick();
        assertTrue(((View) tabTitle(main, 1).getParent()).isSelected());
        assertEquals(Color.parseColor("#666666"), tabTitle(main, 0).getCurrentTextColor());
    }

    /**
     * After MyApp has stored the menu, the test rewrites the menu's type to 2 and builds the
     * activity directly. The bar then shows two titles, with the unselected one in #999999 and the
     * tab icon visible. A bottom_menu holding a null entry yields four other titles.
     */
    @Test
    public void decorateMenuUsesItsImagesAndAPartlyBrokenMenuGivesOnlyTheDefaultTabs() {
        signIn();
        YzSpImp yzSpImp = YzSpImp.getInstance(app);
        waitUntil(() -> !yzSpImp.getCpsMenu().isEmpty());
        // Settling first means no late answer from the start-up calls can overwrite the menu
        // edited below.
        settle();
        JsonObject page = JsonParser.parseString(yzSpImp.getCpsMenu()).getAsJsonObject();
        page.addProperty("type", 2);
        yzSpImp.setCpsMenu(page.toString());
        YzMainActivity main = Robolectric.buildActivity(YzMainActivity.class).setup().get();
        assertEquals(List.of("精选", "看直播"), tabTitles(main));
        assertEquals(Color.parseColor("#999999"), tabTitle(main, 1).getCurrentTextColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabIcon).getVisibility());

        // The second entry of bottom_menu is null. The titles expected below match neither this
        // entry nor the server's menu.
        yzSpImp.setCpsMenu("{\"type\":1,\"bottom_menu\":[{\"title\":\"商城\",\"type\":1},null]}");
        main = Robolectric.buildActivity(YzMainActivity.class).setup().get();
        assertEquals(List.of("首页", "直播", "短视频", "搜索"), tabTitles(main));
    }

    /**
     * Nothing signs in first, so no user is stored. The launcher finishes at once and starts
     * YzLoginActivity.
     */
    @Test
    public void launchWithoutAUserGoesToLogin() {
        YzMainActivity main = Robolectric.buildActivity(YzMainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(YzLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstMainScreenAfterLoginSetsUpTheSdks() {
        // Clears FileDownloader's held context first, so the equality below shows that the main
        // screen set it again to the application.
        FileDownloadHelper.holdContext(null);
        launchMain();
        assertTrue(SpImp.getInstance(app).isFirstLogin());
        assertEquals(app, FileDownloadHelper.getAppContext());
    }

    @Test
    public void webPageScreenOpensTheUrlUnderItsTitle() {
        // Extra "0" carries the URL and extra "1" the title, the same keys the search tab and the
        // scanner use.
        Intent intent = new Intent(app, WebActivity.class).putExtra("0", server.HOST + "/h5/about").putExtra("1", "关于");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("关于", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        // The page's WebView is the first child of baseContent.
        android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.baseContent)).getChildAt(0);
        assertEquals(server.HOST + "/h5/about", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Matches on name and parameter count only, not on parameter types, so overloads with the same
     * count resolve to whichever getDeclaredMethods lists first. setAccessible lets private
     * methods run. An exception thrown inside the method arrives wrapped in
     * InvocationTargetException.
     */
    private static Object call(BaseProjectFragment fragment, String name, Object... args) throws Exception {
        for (Method method : BaseProjectFragment.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(fragment, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Starts the scan from the bar fragment and picks a picture holding the text's QR code. */
    private MNScanPageActivity scan(YzMainActivity main, String text) throws Exception {
        // The fragment in the tabMenu container is cast to BaseProjectFragment. The wait covers
        // the case where the scan page's intent is not yet recorded when the call returns.
        call((BaseProjectFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabMenu), "mlKitQrCode");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is consumed and used to build the scan page here.
        MNScanPageActivity page = Robolectric.buildActivity(MNScanPageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        if (text != null) {
            // ZXing encodes the text into a 240 by 240 matrix, which is copied pixel by pixel: set
            // modules black (0) and unset ones white (0xFFFFFF).
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            File png = File.createTempFile("qrcode", ".png");
            ImageIO.write(image, "png", png);
            // btnPhoto asks for a picture through startActivityForResult. The test answers that
            // request with RESULT_OK and the PNG's file URI.
            page.findViewById(R.id.btnPhoto).performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        // The condition is true at once, so this idles the main looper a single time and delivers
        // what the scan page posted.
        waitUntil(() -> true);
        return page;
    }

    /**
     * Three scans. A URL opens WebActivity with the URL in extra "0". Plain text shows a dialog
     * whose confirm button copies the text to the clipboard and toasts 复制成功. A page closed with no
     * picture finishes and toasts 取消扫码.
     */
    @Test
    public void scanOpensALinkOffersToCopyTextAndReportsACancel() throws Exception {
        YzMainActivity main = launchMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        scan(main, server.HOST + "/h5/qr");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.HOST + "/h5/qr", web.getStringExtra("0"));

        scan(main, "coupon 8848");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("coupon 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // With text null no picture is picked. The page is closed through MNScanManager's static
        // close call.
        MNScanPageActivity page = scan(main, null);
        MNScanManager.closeScanPage();
        assertTrue(page.isFinishing());
        assertEquals("取消扫码", ShadowToast.getTextOfLatestToast());
    }

    /** Stands in for the system's media store: keeps inserted rows' files in a folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Every inserted row, in insert order. The list is static, so it is shared by all
         * instances and kept from one test to the next.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /**
         * The folder for the rows' files, which the test sets before it registers the provider.
         */
        static File dir;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned URI ends with the row count, 1 for the first insert. openFile uses that
            // last segment as the file name, so row n's bytes go to file n in dir.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // MODE_CREATE makes the file on its first open, and read-write lets the caller write
            // the picture into it.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Queries return null. The type, delete and update calls below also report nothing.
         */
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * getFileName keeps the last path segment up to its final dot and adds an underscore, so
     * cat.photo.png?size=2 gives a name starting with cat.photo_ and drops the query.
     * getFileSuffix gives the extension, or .png when the segment has no dot.
     * fileDownloadCompleted then inserts a row for a four-byte picture and writes its bytes.
     */
    @Test
    public void downloadedPictureGoesIntoTheGalleryUnderItsUrlName() throws Exception {
        YzMainActivity main = launchMain();
        BaseProjectFragment bar = (BaseProjectFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabMenu);
        assertTrue(((String) call(bar, "getFileName", server.HOST + "/files/cat.photo.png?size=2")).startsWith("cat.photo_"));
        assertTrue(((String) call(bar, "getFileName", server.HOST + "/files/dog.jpg")).startsWith("dog_"));
        assertEquals(".png", call(bar, "getFileSuffix", server.HOST + "/files/cat.photo.png?size=2"));
        assertEquals(".jpg", call(bar, "getFileSuffix", server.HOST + "/files/dog.jpg"));
        // a last segment with no dot (the host has dots)
        assertTrue(((String) call(bar, "getFileName", server.HOST + "/files/avatar")).startsWith("avatar_"));
        assertEquals(".png", call(bar, "getFileSuffix", server.HOST + "/files/avatar?size=2"));

        Gallery.dir = Files.createTempDirectory("gallery").toFile();
        // media is the authority of MediaStore's content URIs, so the app's insert reaches
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        File picture = File.createTempFile("dog", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        call(bar, "fileDownloadCompleted", picture.getPath());
        // The last row is read, since rows keeps the rows of earlier tests.
        ContentValues row = Gallery.rows.get(Gallery.rows.size() - 1);
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        assertTrue(row.getAsString("_display_name").startsWith(picture.getName().replace(".jpg", "_")));
        // The file named by the row count holds the picture's bytes, which shows the copy went
        // through openFile.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(Gallery.dir, String.valueOf(Gallery.rows.size())).toPath()));
    }
}
