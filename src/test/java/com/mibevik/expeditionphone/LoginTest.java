/*
 * Robolectric tests that drive the main screen and its two login screens through their views, then
 * check what a login or logout leaves behind in MySharedPreferences, toasts, dialogs and result
 * codes. startMain runs before each test. It makes AsyncTasks run on the calling thread, builds
 * the main activity and takes the activity that the first-run check started, so later
 * started-activity queries see only what the test itself triggers. The helpers work in a fixed
 * order: openLoginFromTopBar builds LoginActivity2 from the intent the login tap produced, logIn
 * fills the form and idles the main looper so server answers arrive before the asserts, and pref
 * reads the stored keys back.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.util.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Logging in and out against the web-service stand-in, with the user seeded in stubs/standin-data.xml. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Built afresh for every test by startMain; helpers use it as the Context for preferences and
     * resource strings.
     */
    private com.mibevik.autolaunch.expeditionphone.MainActivity main;
    /** What the main screen's first-run check started. */
    private Intent firstStart;

    @Before
    public void startMain() {
        // Set before the activity is built, so even tasks started during setup run their
        // background work inline and finish inside the click that started them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(com.mibevik.autolaunch.expeditionphone.MainActivity.class).setup().get();
        // getNextStartedActivityForResult removes the intent from the queue, so
        // openLoginFromTopBar and the logout test later get the intent their own taps produced.
        firstStart = shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * A started intent names its target only by component, so comparing class names checks which
     * screen would open without launching it.
     */
    private void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Types name and password into a login screen and taps its login button. */
    private static void logIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Idling delivers what the finished request posted back to the main thread, such as the
        // toast, finish and a follow-up call, before the caller asserts.
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric does not launch started activities, so the screen is built from the very intent
     * main sent, extras included.
     */
    private LoginActivity2 openLoginFromTopBar() {
        main.findViewById(R.id.login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertStarted(LoginActivity2.class, intent);
        return Robolectric.buildActivity(LoginActivity2.class, intent).setup().get();
    }

    /**
     * Gives null for a key that was never written; wrongPasswordIsRefused relies on this.
     */
    private String pref(String key) {
        return MySharedPreferences.getStringValue(main, key);
    }

    @Test
    public void loginStoresTheServersCcAndTokenAndShowsTheName() {
        LoginActivity2 login = openLoginFromTopBar();
        logIn(login, "demo", "demo123");
        // The cc and token that the server's answer carries for the seeded demo user, stored under
        // these keys.
        assertEquals("20130001", pref("CCKey"));
        assertEquals("7c1e0f52a9b34d68", pref("TokenKey"));
        assertEquals(main.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // the profile call came back and closed the screen
        assertTrue(login.isFinishing());
        // Results do not travel between separately built activities, so the test hands the login
        // screen's result code and intent to main itself; only then does main show the name.
        assertEquals(10, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(new Intent(main, LoginActivity2.class), 10, shadowOf(login).getResultIntent());
        assertEquals("demo", ((TextView) main.findViewById(R.id.show_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity2 login = openLoginFromTopBar();
        logIn(login, "demo", "guess");
        assertEquals(main.getString(R.string.login_pwd_wrong), ShadowToast.getTextOfLatestToast());
        // A refused login writes nothing, and the screen stays open for another try.
        assertEquals(null, pref("CCKey"));
        assertFalse(login.isFinishing());
    }

    /** With the remember box unchecked, neither login screen keeps the password in the settings. */
    @Test
    public void anUncheckedRememberBoxKeepsNoPassword() {
        MySharedPreferences.setString(main, "firstLogin", "2"); // past the guide pages
        Activity[] screens = {openLoginFromTopBar(),
                Robolectric.buildActivity(LoginActivity.class, firstStart).setup().get()};
        // The same steps run on both screens, and each must finish once the login succeeds.
        for (Activity login : screens) {
            ((CheckBox) login.findViewById(R.id.check)).setChecked(false);
            logIn(login, "demo", "demo123");
            assertTrue(login.isFinishing());
            // containsValue scans every stored value, so the password is caught whatever key it
            // might be stored under.
            assertFalse(MySharedPreferences.getSharedPref(main).getAll().containsValue("demo123"));
        }
    }

    /** The first start opens LoginActivity; after its guide pages its form wants a password. */
    @Test
    public void firstStartLoginNeedsAPassword() {
        assertStarted(LoginActivity.class, firstStart);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, firstStart).setup().get();
        View guide = login.findViewById(R.id.guide_view);
        // Five leftward swipes, each a down, move and up from x 400 to 10 sharing one downTime,
        // page through the guide until the view is GONE.
        for (int page = 0; page < 5; page++) {
            long t = SystemClock.uptimeMillis();
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
        }
        assertEquals(View.GONE, guide.getVisibility());
        // An empty password is rejected before any request, with the pwd_not_null toast.
        logIn(login, "demo", "");
        assertEquals(main.getString(R.string.pwd_not_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromTheAccountPanelAsksForALoginAgain() {
        // Later asserts expect the panel to offer Cancellation_of_the_user, so main must count as
        // logged in before the menu is opened.
        Host.logIn(main, Host.DEMO);
        Host.onTop(main);
        main.menuView.findViewById(R.id.btn_user).performClick();
        // panel is static on MainActivity and only exists after the btn_user click above.
        Button logout = (Button) MainActivity.panel.findViewById(R.id.logout);
        assertEquals(main.getString(R.string.Cancellation_of_the_user), logout.getText().toString());
        logout.performClick();
        // The logout is confirmed through the dialog's positive button; idling lets what it posted
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout blanks the keys to an empty string rather than removing them, unlike the null a
        // never-written key gives.
        assertEquals("", pref("CCKey"));
        assertEquals("", pref("TokenKey"));
        // The same Button object now reads Login_of_the_user, so the panel relabels itself in
        // place.
        assertEquals(main.getString(R.string.Login_of_the_user), logout.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());

        // While logged out, a download tap asks for a login first, and accepting opens
        // LoginActivity2 for result.
        main.menuView.findViewById(R.id.btn_car_download).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.pleaselogin), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(LoginActivity2.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }
}
