/*
 * Static helpers that give Robolectric screen tests what a device and a login would provide: the
 * preferences a login writes, a feature flag that lets the panel embed activities, a faked running
 * task, and side-menu taps. The view searches walk child views depth-first. waitFor alternates
 * sleeping with idling the main looper, so answers from worker threads get handled on it.
 * allowEmbedding must run before an activity that embeds others is built, and onTop only once the
 * activity exists, since it reads the activity's component name.
 */
package com.mibevik;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MySharedPreferences;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.util.ReflectionHelpers;

/** The device as the screen tests need it: embedding, the running task, the side menu. */
public class Host {
    /** The user demo seeded in stubs/standin-data.xml: cc, token and login name. */
    public static final String[] DEMO = {"20130001", "7c1e0f52a9b34d68", "demo"};

    /** What a successful login of the user (cc, token, name) stores. */
    public static void logIn(Context context, String[] user) {
        // commit writes synchronously, so the screen under test sees these keys at once. The user
        // array is read by position (cc, token, name), and the name goes under three keys.
        MySharedPreferences.getSharedPref(context).edit().putString("CCKey", user[0]).putString("TokenKey", user[1])
                .putString("UserNameKwy", user[2]).putString("username", user[2]).putString("usernames", user[2]).commit();
    }

    /**
     * Embedding an activity in the panel (LocalActivityManager) makes ActivityThread ask the
     * package manager about the SDK sandbox, which Robolectric cannot answer; a device without
     * the sandbox skips that question.
     */
    public static void allowEmbedding() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // With the fake installed in the static FEATURE_FLAGS field, Flags answers false for the
        // sandbox flag for as long as that field holds it.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** What the device reports as the top of the running task (the guarded entries read it). */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        // The task list holds just this one task, set in place of any earlier list.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Opens the side menu and taps one of its entries. */
    public static void tap(BaseActivity screen, int entry) {
        // The entry lives in menuView, so the menu button is clicked first; idling then runs the
        // work the entry's click posted.
        screen.menuBtn.performClick();
        screen.menuView.findViewById(entry).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Whether a text view under v shows this text (embedded windows included). */
    public static boolean shows(View v, String text) {
        // A matching text view reports whether it is actually on screen, so a hidden match gives
        // false for that branch and the search continues in its siblings.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first view under v that is a k with this id (any id if 0), looking into embedded
     * activities' windows too, which findViewById does not enter.
     */
    public static <T extends View> T find(View v, Class<T> k, int id) {
        if (k.isInstance(v) && (id == 0 || v.getId() == id)) {
            return k.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), k, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (for up to 10 s), as answers come on threads of their own. */
    public static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of a 20 ms sleep, about 10 s, each followed by an idle of the main
        // looper; the final assert fails the test if done still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        Assert.assertTrue(done.getAsBoolean());
    }
}
