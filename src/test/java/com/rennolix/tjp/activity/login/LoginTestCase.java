package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.rennolix.tjp.AppTestCase;

import org.robolectric.shadows.ShadowToast;

/** Drives the page on show of a login screen. */
abstract class LoginTestCase extends AppTestCase {
    protected LoginActivity login;

    /** The view of the page on show (the one resumed fragment). */
    protected View page() {
        // Pages that are hidden or stopped are skipped; the first resumed fragment wins.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page");
    }

    protected void click(int id) {
        page().findViewById(id).performClick();
    }

    protected void type(int id, String text) {
        ((EditText) page().findViewById(id)).setText(text);
    }

    protected void tick(int id) {
        ((CheckBox) page().findViewById(id)).setChecked(true);
    }

    /** Waits until the activity starts one of the class; returns its intent. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes entries, so activities started before the matching one
        // are dropped. The one-element array lets the lambda keep the match.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    /**
     * Waits until the activity starts one of the class after "登录成功", then checks that nothing
     * is started or shown after it; returns its intent.
     */
    protected static Intent startedOnce(Activity from, Class<?> cls) {
        Intent intent = started(from, cls);
        // Counted before settle, so any toast shown after the start fails the check below.
        int toasts = ShadowToast.shownToastCount();
        settle();
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The latest toast must still be the login success, not a later message.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return intent;
    }
}
