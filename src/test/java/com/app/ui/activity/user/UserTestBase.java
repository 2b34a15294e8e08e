/*
 * Base for user-screen Robolectric tests. Each test gets a freshly reset StubServer and an
 * EventBus subscription that records the type of every AppConstant event posted while it runs. The
 * static helpers launch a screen, type into and click views, and check toasts, the next started
 * screen and the SMS code that StubServer holds. Launching and clicking both call
 * StubServer.settle() before they return, so later checks see the settled state.
 */
package com.app.ui.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.stub.StubServer;
import com.app.utils.AppConstant;
import com.app.utils.sharepreferences.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in server afresh and records the app's events; helpers to act on screens. */
public abstract class UserTestBase {
    /**
     * Event types in the order onEvent received them. JUnit builds one instance per test method,
     * so each test starts with an empty list.
     */
    protected final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Reset follows start on every test, so state a previous test left in StubServer does not
        // carry over.
        StubServer.start();
        StubServer.reset();
        // Registering makes onEvent receive AppConstant posts. The matching unregister in tearDown
        // keeps this instance from hearing the events of later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(AppConstant e) {
        events.add(e.type);
    }

    /** As the login screen leaves it. */
    protected static void loginUser1() {
        // Leaves preferences with a token and the logged-in flag set, so screens opened afterwards
        // act as logged in.
        SharedPreferencesUtil.getInstance().setToken("token-user-1");
        SharedPreferencesUtil.getInstance().setIsLogin(true);
    }

    protected static <A extends Activity> A start(Class<A> c, Intent i) {
        // setup() takes the activity through create, start and resume. StubServer.settle() then
        // runs, so whatever the screen did against StubServer while opening is settled before the
        // caller reads its views.
        A a = Robolectric.buildActivity(c, i).setup().get();
        StubServer.settle();
        return a;
    }

    protected static <A extends Activity> A start(Class<A> c) {
        return start(c, new Intent());
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        // A click may send a request, so StubServer is settled right after it, as in start().
        a.findViewById(id).performClick();
        StubServer.settle();
    }

    protected static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected static Intent next(Activity a, Class<?> c) {
        // Turns a class into the short name the other overload expects, which that overload then
        // prefixes again; for example com.app.ui.activity.user.UserLoginMainActivity becomes
        // user.UserLoginMainActivity. c must sit under com.app.ui.activity.
        return next(a, c.getName().substring("com.app.ui.activity.".length()));
    }

    /** The screen a started, by its name under com.app.ui.activity. */
    protected static Intent next(Activity a, String name) {
        // Takes the oldest started intent not yet read. If nothing was started, i is null and the
        // next line fails the test with an exception.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.app.ui.activity." + name, i.getComponent().getClassName());
        return i;
    }

    /** The confirm button of the dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    protected static String smsCode(String phone) {
        // Reads the "code" field of the smsCodes record whose "mobile" equals phone.
        return StubServer.store().findBy("smsCodes", "mobile", phone).get("code").getAsString();
    }
}
