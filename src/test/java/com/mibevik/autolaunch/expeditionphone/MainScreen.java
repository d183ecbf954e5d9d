package com.mibevik.autolaunch.expeditionphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.cnlaunch.x431frame.R;
import com.mibevik.util.MySharedPreferences;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The main screen as a device starts it, for tests that open its side-menu entries. */
public final class MainScreen {
    private MainScreen() {
    }

    public static MainActivity start() {
        // Embedding an activity in the panel (LocalActivityManager) makes ActivityThread ask the
        // package manager about the SDK sandbox, which Robolectric cannot answer; a device
        // without the sandbox skips that question.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        MySharedPreferences.bgID = 0; // a new process
        MySharedPreferences.getSharedPref(RuntimeEnvironment.getApplication()).edit()
                .putInt("BgIdKey", R.drawable.skin_mu).putString("firstLogin", "2").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        onTop(main);
        return main;
    }

    /** What the device reports as the top of the running task (the guarded entries read it). */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
