/*
 * Launches MainActivity under Robolectric's test runner and prints, depth first, the visible text
 * of its content view and then of its side menu. It ends with the HTTP proxy host and port that
 * the app's web-service calls are routed through.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the AutoLaunch main screen under Robolectric (the host) and prints
 * what it shows, then the side menu's entries. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== AutoLaunch main screen ==");
        print(main.findViewById(android.R.id.content));
        System.out.println("== side menu ==");
        print(main.menuView);
        System.out.println("== web services: stand-in at " + System.getProperty("http.proxyHost") + ":"
                + System.getProperty("http.proxyPort") + " ==");
    }

    /**
     * Recursion stops at an invisible view, so a hidden subtree prints nothing even if its
     * children are visible. Buttons are TextViews, so their labels print too.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
