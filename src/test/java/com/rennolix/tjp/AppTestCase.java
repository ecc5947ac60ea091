package com.rennolix.tjp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs a test against the backend stand-in, which is up before MyApp starts. After each test the
 * server's state is reset and the app's singletons are dropped, so the next test's MyApp builds
 * them on its own context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Shared by every test in the class; started once before the first test and never stopped
     * here.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void resetState() throws Exception {
        // Let in-flight requests finish and their answers run first, so none is handled after the
        // reset below.
        settle();
        server.reset();
        // Finds the folder holding the app's compiled classes from MyApp's own class file. This
        // needs the classes as plain files: a class loaded from a jar gives a URI that File
        // rejects.
        File root = new File(MyApp.class.getResource("MyApp.class").toURI()).getParentFile();
        dropSingletons(root, "com.rennolix.tjp");
    }

    private static void dropSingletons(File dir, String pkg) throws Exception {
        for (File file : dir.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                dropSingletons(file, pkg + "." + name);
            } else if (name.endsWith(".class") && !name.contains("$") && !name.equals("R.class")) {
                // 6 is the length of ".class", so "MyApp.class" gives "MyApp". Class.forName also
                // runs the class's static initialisers.
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // A static, non-final field of the class's own type is taken to be a singleton
                    // instance. Nulling it makes the next getInstance build a new one; final
                    // fields are left alone.
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /**
     * Logs the first seeded member in as the app would after a login: its token and user model
     * stored in YzSpImp. Returns the member.
     */
    protected static JsonObject signIn() {
        // The member with uid 1001 must be seeded on the server, or get() throws.
        JsonObject member = server.members.values().stream()
                .filter(m -> m.get("uid").getAsInt() == 1001).findFirst().get();
        YzSpImp yzSpImp = YzSpImp.getInstance(RuntimeEnvironment.getApplication());
        yzSpImp.setToken(server.issueToken(member));
        // Only the id is set on the user model. The uid element's JSON text is spliced in, so 1001
        // gives {"id":1001}.
        yzSpImp.setUserModel(new Gson().fromJson("{\"id\":" + member.get("uid") + "}", YzUserModel.class));
        return member;
    }

    /** Signs in and starts the launcher activity once MyApp has stored the server's menu. */
    protected static YzMainActivity launchMain() {
        return launchMainController().get();
    }

    /** As launchMain, giving the activity's controller. */
    protected static ActivityController<YzMainActivity> launchMainController() {
        signIn();
        // YzMainActivity reads the stored menu during setup, so MyApp's menu request must have
        // been answered first.
        waitUntil(() -> !YzSpImp.getInstance(RuntimeEnvironment.getApplication()).getCpsMenu().isEmpty());
        return Robolectric.buildActivity(YzMainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock time, because the server answers on other threads in real time.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Run what has been posted to the main looper before checking, since answers arrive
            // there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("condition not met in 15 s");
    }

    /** Waits until the server answers nothing and the answers have reached the main looper. */
    protected static void settle() {
        // A zero busy count means the server has answered. The answers may still be on their way
        // to the main looper, so it is idled 15 more times, 20 ms apart (about 300 ms).
        waitUntil(() -> server.busy.get() == 0);
        for (int i = 0; i < 15; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Unchecked, so lambdas passed to waitUntil need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
