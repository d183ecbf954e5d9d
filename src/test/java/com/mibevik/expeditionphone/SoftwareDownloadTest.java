/*
 * Robolectric tests of buying and downloading diagnostic software for one serial number. The
 * options screen lists a car's packages, and Next opens DownloadSoftwareActivity, which fetches,
 * unzips and records each package; the one-key upgrade screen does the same for newer versions.
 * Each test starts from loggedIn, which closes the static database, writes a logged-in session
 * with SERIAL into the preferences and only then builds the main activity, so every screen reads
 * the same user. Requests run off the main thread (the last test checks this for Next), so tests
 * poll with waitFor and then read the rows' text through shown, the unzipped files, and the
 * softversion rows through recorded.
 */
package com.mibevik.expeditionphone;

import static com.mibevik.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.entity.Constant;
import com.mibevik.util.MySharedPreferences;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoftwareDownloadTest {
    /**
     * The same value feeds the preference, the install paths and recorded's query, so these three
     * always agree.
     */
    private static final String SERIAL = "968790000001"; // the seeded user's; EOBD2 and DEMO bought
    private MainActivity main;

    @Before
    public void loggedIn() {
        // The field is static, so it still holds the handle from the previous test's application
        // until it is closed here.
        if (MainActivity.database != null) {
            MainActivity.database.close(); // a new process opens this test's database
        }
        // What a login stores, with the seeded user.
        Host.logIn(RuntimeEnvironment.getApplication(), Host.DEMO);
        // commit writes synchronously, so the activity built on the next line already reads
        // firstLogin and the serial.
        MySharedPreferences.getSharedPref(RuntimeEnvironment.getApplication()).edit().putString("firstLogin", "2")
                .putString("serialNoKey", SERIAL).commit();
        main = Robolectric.buildActivity(com.mibevik.autolaunch.expeditionphone.MainActivity.class).setup().get();
    }

    @Test
    public void boughtSoftwareIsDownloadedUnzippedAndRecorded() {
        // With nothing ticked, Next only shows the shopping_please toast and stays on the screen.
        SoftwareOptionsActivity options = open("DEMO");
        options.findViewById(R.id.next).performClick();
        assertEquals(main.getString(R.string.shopping_please), ShadowToast.getTextOfLatestToast());

        ViewGroup rows = tickAndNext(options);
        // DEMO as picked, then EOBD2 that the screen adds (DEMO only once); not the oil reset,
        // which is not bought.
        waitFor(() -> "DEMO V10.00: Installed, EOBD2 V10.20: Installed".equals(shown(rows)));
        // The first row's bar must be full; max above zero rules out an untouched bar, where 0
        // equals 0.
        ProgressBar progress = rows.getChildAt(0).findViewById(R.id.downloadProgress);
        assertTrue(progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        // Each package must sit under its own version folder with its INI file, which shows the
        // archive was unzipped and not only fetched.
        String cars = Constant.LOCAL_SERIALNO_PATH + Constant.PRODUCT_TYPE + SERIAL + "/DIAGNOSTIC/VEHICLES/";
        assertTrue(new File(cars + "DEMO/V10.00/DEMO.INI").isFile());
        assertTrue(new File(cars + "EOBD2/V10.20/EOBD2.INI").isFile());
        // recorded sorts by softPackageId, so DEMO comes first whatever order the downloads
        // finished in.
        assertEquals("DEMO V10.00, EOBD2 V10.20", recorded());
        GridView mainPage = main.findViewById(R.id.main_gridview);
        // The main page grid shows the two installed packages once it has reloaded.
        waitFor(() -> mainPage.getAdapter().getCount() == 2);
    }

    @Test
    public void oneKeyUpgradeDownloadsTheNewerVersionsOfTheSerialNumber() {
        Host.onTop(main);
        Host.tap(main, R.id.upgrade);
        // The upgrade button starts this screen without asking for a result, so the plain
        // started-activity queue holds its intent.
        KeyToUpgradeActivity upgrade = Robolectric.buildActivity(KeyToUpgradeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = upgrade.findViewById(R.id.listview);
        // The two newer versions for the serial, listed EOBD2 first; the download screen's order
        // differs.
        waitFor(() -> list.getCount() == 2);
        assertEquals("EOBD2 V10.20", list.getItemAtPosition(0));
        assertEquals("DEMO V10.00", list.getItemAtPosition(1));
        upgrade.findViewById(R.id.upgradeBtn).performClick();
        // Tapping only queues the intent; the upgrade runs once the test builds the download
        // screen from it.
        Robolectric.buildActivity(DownloadSoftwareActivity.class, shadowOf(upgrade).getNextStartedActivity()).setup();
        // The list empties and the state view shows once both packages are installed.
        waitFor(() -> upgrade.findViewById(R.id.upgradeState).isShown() && list.getCount() == 0);
        assertEquals("DEMO V10.00, EOBD2 V10.20", recorded());
        assertTrue(new File(Constant.LOCAL_SERIALNO_PATH + Constant.PRODUCT_TYPE + SERIAL
                + "/DIAGNOSTIC/VEHICLES/EOBD2/V10.20/EOBD2.INI").isFile());
    }

    @Test
    public void softwareNotBoughtIsNotListed() {
        SoftwareOptionsActivity options = open("AUDI");
        // AUDI is not bought, so the list stays empty and the screen shows this literal toast
        // rather than a resource string.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) options.findViewById(R.id.softwareListview)).getCount());
        options.findViewById(R.id.next).performClick();
        // Next on an empty list shows hint_download and starts nothing.
        assertEquals(main.getString(R.string.hint_download), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void refusedDownloadShowsItsFailure() {
        SoftwareOptionsActivity options = open("DEMO");
        // The session's token changes after the list came: the added lookups and the download's
        // sign are refused.
        MySharedPreferences.setString(main, "TokenKey", "0000000000000000");
        ViewGroup rows = tickAndNext(options);
        waitFor(() -> "DEMO V10.00: Download failed".equals(shown(rows)));
        // With no softversion row for the serial, group_concat yields NULL and recorded returns
        // null.
        assertNull(recorded());
    }

    @Test
    public void nextLooksUpTheAddedSoftwareOffTheMainThread() {
        SoftwareOptionsActivity options = open("DEMO");
        // The wrapper records the thread behind each proxy lookup and passes the lookup on to the
        // original selector, so routing is unchanged.
        ProxySelector proxies = ProxySelector.getDefault();
        List<Thread> callers = new CopyOnWriteArrayList<Thread>();
        ProxySelector.setDefault(new ProxySelector() { // each request asks it the way to the stand-in
            @Override
            public List<Proxy> select(URI uri) {
                callers.add(Thread.currentThread());
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
        try {
            shadowOf((ListView) options.findViewById(R.id.softwareListview)).performItemClick(0);
            options.findViewById(R.id.next).performClick();
            waitFor(() -> shadowOf(options).peekNextStartedActivity() != null);
        } finally {
            // Restored in finally so that later tests get the original selector even if waitFor
            // throws.
            ProxySelector.setDefault(proxies);
        }
        // Non-empty shows a request was made; the second check shows none of them ran on the main
        // looper's thread.
        assertFalse(callers.isEmpty());
        assertFalse(callers.contains(Looper.getMainLooper().getThread()));
    }

    /** The software options screen for the car last chosen in the download centre. */
    private SoftwareOptionsActivity open(String softPackageId) {
        // The options screen reads the car id from this key, so the activity is built without an
        // intent.
        MySharedPreferences.setString(main, "savesoftPackageId", softPackageId);
        SoftwareOptionsActivity options = Robolectric.buildActivity(SoftwareOptionsActivity.class).setup().get();
        // The screen shows a dialog while its list loads; once it hides, the list or its empty
        // toast is in place.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return options;
    }

    /** Ticks the first row, taps Next and opens the download screen it starts; returns its rows. */
    private static ViewGroup tickAndNext(SoftwareOptionsActivity options) {
        shadowOf((ListView) options.findViewById(R.id.softwareListview)).performItemClick(0);
        options.findViewById(R.id.next).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it to
        // build the download screen.
        waitFor(() -> shadowOf(options).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(DownloadSoftwareActivity.class, shadowOf(options).getNextStartedActivity())
                .setup().get().findViewById(R.id.downloadListLay);
    }

    /**
     * Joins each row as name, colon, state, with rows separated by a comma, for example "DEMO
     * V10.00: Installed, EOBD2 V10.20: Installed".
     */
    private static String shown(ViewGroup rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.downloadName))
                    .getText()).append(": ").append(((TextView) rows.getChildAt(i).findViewById(R.id.downloadState))
                    .getText());
        }
        return sb.toString();
    }

    private static String recorded() {
        // The ordered subquery makes the concatenation read in package order, for example "DEMO
        // V10.00, EOBD2 V10.20".
        return DatabaseUtils.stringForQuery(MainActivity.database, "SELECT group_concat(softPackageId || ' '"
                + " || versionNo, ', ') FROM (SELECT * FROM softversion WHERE serialNo=? ORDER BY softPackageId)",
                new String[] {SERIAL});
    }
}
