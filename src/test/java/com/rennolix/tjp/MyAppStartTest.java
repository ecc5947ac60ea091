/*
 * Checks what MyApp's start stores from the server's settings: the page settings JSON, the login
 * and registration switches, captcha login and area code, and the update flag with its JSON. The
 * fields come from the application Robolectric has already started. The second test edits the
 * server data and calls onCreate again to see which stored values change.
 */
package com.rennolix.tjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** MyApp's start against the backend stand-in: page settings and the update check. */
public class MyAppStartTest extends AppTestCase {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("tjp_data", Context.MODE_PRIVATE);
    private final YzSpImp yzSpImp = YzSpImp.getInstance(app);

    @Test
    public void startStoresPageSettingsAndFlagsANewerVersion() {
        // Both values are written from server answers, so the test waits for the menu and the
        // raised update flag. A version_code of 144 raises the flag, and 143 in the next test does
        // not.
        waitUntil(() -> !yzSpImp.getCpsMenu().isEmpty() && prefs.getBoolean("update_app", false));
        JsonObject page = server.data.getAsJsonObject("setting").getAsJsonObject("page_setting");
        assertEquals(page, JsonParser.parseString(yzSpImp.getCpsMenu()));
        assertEquals(1, yzSpImp.getLoginTypeWechat());
        assertEquals(1, yzSpImp.getLoginTypeSms());
        assertEquals(1, yzSpImp.getRegisterType());
        assertFalse(yzSpImp.isCaptchaLogin());
        assertEquals(0, yzSpImp.getAreaCode());
        assertTrue(prefs.getString("update_app_json", "").contains("\"version_code\":144"));
    }

    @Test
    public void sameVersionAndMissingLoginTypeLeaveStoredValues() {
        waitUntil(() -> !yzSpImp.getCpsMenu().isEmpty() && prefs.getBoolean("update_app", false));
        // Lowered by hand, so the check below can only pass if the second start leaves the flag
        // false.
        prefs.edit().putBoolean("update_app", false).commit();
        JsonObject setting = server.data.getAsJsonObject("setting");
        setting.getAsJsonObject("app_version").getAsJsonObject(app.getPackageName()).addProperty("version_code", 143);
        JsonObject page = setting.getAsJsonObject("page_setting");
        // With login_type removed the stored SMS login type stays 1. sms status "1" turns captcha
        // login on, and country_code 1 becomes the area code.
        page.remove("login_type");
        page.getAsJsonObject("sms").addProperty("status", "1");
        page.addProperty("country_code", 1);

        app.onCreate();
        // Captcha login turns true only from this second start's answer. settle then lets the
        // version check finish before the flag is read.
        waitUntil(yzSpImp::isCaptchaLogin);
        settle();
        assertFalse(prefs.getBoolean("update_app", true));
        assertEquals(1, yzSpImp.getAreaCode());
        assertEquals(1, yzSpImp.getLoginTypeSms());
    }
}
