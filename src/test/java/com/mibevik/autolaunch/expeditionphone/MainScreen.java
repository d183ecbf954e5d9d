/*
 * Builds MainActivity in the state a fresh device start gives it. Embedding is allowed first. The
 * static background id is reset, and the skin and firstLogin preferences are committed before the
 * activity is built. Last, the activity is marked as the top of the running task.
 */
package com.mibevik.autolaunch.expeditionphone;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.util.MySharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen as a device starts it, for tests that open its side-menu entries. */
public final class MainScreen {
    private MainScreen() {
    }

    public static MainActivity start() {
        Host.allowEmbedding();
        MySharedPreferences.bgID = 0; // a new process
        MySharedPreferences.getSharedPref(RuntimeEnvironment.getApplication()).edit()
                .putInt("BgIdKey", R.drawable.skin_mu).putString("firstLogin", "2").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.onTop(main);
        return main;
    }
}
