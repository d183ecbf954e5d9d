package com.mibevik.autolaunch.expeditionphone;

import static android.os.Looper.getMainLooper;
import static com.mibevik.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.entity.ItemInfo;
import com.mibevik.expeditionphone.RegisterSN;
import com.mibevik.expeditionphone.SerialNumberActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.WorkSpace;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The side menu's download centre against the web-service stand-in (stubs/standin-data.xml). */
@RunWith(RobolectricTestRunner.class)
public class DownloadCentreTest {
    private MainActivity main;
    private View centre;

    @Before
    public void open() {
        // AsyncTask background work then runs directly on the calling thread rather than on a
        // worker pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = MainScreen.start();
        // What a login of the seeded user stores; its first serial number chosen.
        Host.logIn(main, Host.DEMO);
        MySharedPreferences.setString(main, "serialNoKey", "968790000001");
        main.menuView.findViewById(R.id.btn_car_download).performClick();
        // The centre's view is the panel's first child; all lookups below search under it.
        centre = MainActivity.panel.getChildAt(0);
        // Brand lists load in the background, so setup waits, for up to 10 s, for the seeded
        // counts: 3, 19 and 14 brands on pages 0, 1 and 2.
        waitFor(() -> brands(0).size() == 3 && brands(1).size() == 19 && brands(2).size() == 14);
    }

    @Test
    public void eachRegionTabShowsItsOwnBrandsAndTheirNumber() {
        // mzCar pairs with Ford, ozCar with Land Rover and yzCar with Toyota.
        tabsShow(new int[] {R.id.mzCar, R.id.ozCar, R.id.yzCar}, "Ford", "Land Rover", "Toyota");
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void otherLanguagesListTheBrandsToo() {
        // Under the German qualifier the page open at start still lists Ford.
        assertTrue(shown().contains("Ford"));
    }

    @Test
    public void searchFiltersTheListsAndClearingShowsAllAgain() {
        tap(R.id.yzCar);
        EditText box = centre.findViewById(R.id.topEdit_autolaunch);
        // Among yzCar's 14 brands, "to" matches only Toyota, so the count label drops to 1.
        box.setText("to");
        tap(R.id.toSearch_autolaunch);
        waitFor(() -> shown().size() == 1);
        assertEquals("Toyota", shown().get(0));
        assertEquals("1", count());
        // Clearing the box brings back all 14 without another tap on search, so the screen reacts
        // to the text change itself.
        box.setText("");
        waitFor(() -> shown().size() == 14);
        assertEquals("14", count());
    }

    @Test
    public void aSwipedPageShowsItsNumberAlsoAfterASearch() {
        WorkSpace pages = centre.findViewById(R.id.main_WorkSpace);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 300 to x 50 at y 100: four events 50 ms apart (down, two moves,
        // up).
        float[] xs = {300, 250, 50, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], 100, 0));
        }
        // Idling for 1 s lets the page scroll run. The two computeScroll calls then complete it,
        // so getCurScreen reports the new page, the one with 19 brands.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll(); // what drawing the screen does while the page settles
        pages.computeScroll();
        assertTrue(shown().contains("Audi"));
        assertEquals("19", count());
        ((EditText) centre.findViewById(R.id.topEdit_autolaunch)).setText("au");
        tap(R.id.toSearch_autolaunch);
        waitFor(() -> shown().size() == 2); // Audi, Renault
        assertEquals("2", count());
    }

    @Test
    public void aTappedBrandOpensItsSoftwareInfo() {
        tap(R.id.ozCar);
        tapBrand("Audi");
        // Audi first shows the download notice; only its positive button starts SoftInfoActivity,
        // which carries the brand's icon name.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.autolaunch_download_notice), message(notice));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SoftInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("icon_audi", intent.getStringExtra("icon"));
        // The info screen is built from that very intent and idled, so its lookup fills in the
        // name, version and price from the seed.
        SoftInfoActivity info = Robolectric.buildActivity(SoftInfoActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("AUDI", text(info, R.id.carName));
        assertEquals("V12.30", text(info, R.id.softVer));
        assertEquals("30.00USD", text(info, R.id.softPrice));
    }

    @Test
    public void aTappedBrandAsksForWhatIsMissing() {
        tap(R.id.ozCar);
        // Each step removes or restores one precondition in turn. With no cc the tap gives the
        // login prompt. With no serial number in preferences or in the serialno table it opens
        // RegisterSN. With a serialno row for the user's cc it opens SerialNumberActivity.
        MySharedPreferences.setString(main, "CCKey", ""); // logged out meanwhile
        tapBrand("Audi");
        assertEquals(main.getString(R.string.pleaselogin), message(ShadowDialog.getLatestDialog()));
        MySharedPreferences.setString(main, "serialNoKey", "");
        MainActivity.database.delete("serialno", null, null);
        tapBrand("Audi");
        assertEquals(RegisterSN.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainActivity.database.execSQL("INSERT INTO serialno (cc, serialNo) VALUES (?, ?)",
                new Object[] {"20130001", "968790000001"});
        tapBrand("Audi");
        assertEquals(SerialNumberActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapsThatFindNoSoftwareSayWhy() {
        tap(R.id.ozCar);
        // The seed has no software for BMW, so a toast says so; an unregistered serial number
        // gives the check_serialNo toast instead; neither case shows a download notice.
        tapBrand("BMW");
        assertEquals(main.getString(R.string.main_soft_null), ShadowToast.getTextOfLatestToast());
        MySharedPreferences.setString(main, "serialNoKey", "968790000099");
        tapBrand("Audi");
        assertEquals(main.getString(R.string.check_serialNo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, notices());
    }

    @Test
    public void aLookupThatFailsDoesNotOfferThePreviousBrand() {
        tap(R.id.ozCar);
        tapBrand("Audi");
        assertEquals(1, notices());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        String proxyPort = System.getProperty("http.proxyPort");
        try {
            // clickBrand does not idle the looper, so the lookup it starts runs at the idle below,
            // after the proxy port has been switched to 1 and connections fail.
            clickBrand("BMW"); // its serial number check passes, then the connection drops
            System.setProperty("http.proxyPort", "1");
            shadowOf(getMainLooper()).idle();
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        assertEquals(main.getString(R.string.main_soft_null), ShadowToast.getTextOfLatestToast());
        // The failed lookup gives the no-software toast and no second notice, so Audi, tapped
        // before, is not offered again.
        assertEquals(1, notices());
    }

    @Test
    public void aDeviceWithoutBluetoothListsTheBrandsAndCloses() {
        // Without Bluetooth the centre still loads its lists. It is built here as an activity of
        // its own, its decor view replaces centre, and it is then taken through pause, stop and
        // destroy.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<DownloadCentreActivity> screen = Robolectric.buildActivity(DownloadCentreActivity.class).setup();
        centre = screen.get().getWindow().getDecorView();
        waitFor(() -> brands(0).size() == 3 && brands(2).size() == 14);
        tap(R.id.yzCar);
        assertTrue(shown().contains("Toyota"));
        screen.pause().stop().destroy();
    }

    @Test
    public void withTheChinaPageEachTabShowsItsOwnBrands() {
        // A product with the China page and its four tabs.
        MySharedPreferences.setBoolean(main, "LOAD_CN_CAR", true);
        // With LOAD_CN_CAR set, the wait is for 14 brands on page 1 and 3 on page 3, and the tabs
        // are checked in the order yzCar, ozCar, mzCar.
        MySharedPreferences.setString(main, "PDY_GRID_TYPE", "GRID");
        centre = Robolectric.buildActivity(DownloadCentreActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> brands(1).size() == 14 && brands(3).size() == 3);
        tabsShow(new int[] {R.id.yzCar, R.id.ozCar, R.id.mzCar}, "Toyota", "Land Rover", "Ford");
    }

    @Test
    public void aBrandTappedWhileASearchReloadsTheListsIsTheOneShown() throws InterruptedException {
        tap(R.id.ozCar);
        ((EditText) centre.findViewById(R.id.topEdit_autolaunch)).setText("au");
        centre.findViewById(R.id.toSearch_autolaunch).performClick();
        // The lists are reloaded before the screen gets to show them.
        while (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getSimpleName().matches("Get(China|Asia|Euro|America)"))) {
            Thread.sleep(10);
        }
        clickBrand("Land Rover");
        // The stored package id is that of the tapped row, LANDROVER; the search's 2 results
        // appear only after the looper runs.
        assertEquals("LANDROVER", MySharedPreferences.getStringValue(main, "savesoftPackageId"));
        waitFor(() -> shown().size() == 2);
    }

    /** Each tab, tapped, shows a page listing its brand and the number of that page's brands. */
    private void tabsShow(int[] tabs, String... brands) {
        for (int i = 0; i < tabs.length; i++) {
            tap(tabs[i]);
            assertTrue(shown().contains(brands[i]));
            assertEquals(String.valueOf(shown().size()), count());
        }
    }

    private void tap(int id) {
        centre.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ExpandableListView page(int index) {
        // Pages are the WorkSpace's children in order, each one an ExpandableListView.
        return (ExpandableListView) ((WorkSpace) centre.findViewById(R.id.main_WorkSpace)).getChildAt(index);
    }

    /** The brand names a page lists, letter group by letter group. */
    private List<String> brands(int index) {
        ExpandableListAdapter rows = page(index).getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        // Only children, the ItemInfo brand rows, are collected; group rows are skipped.
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                names.add(((ItemInfo) rows.getChild(g, c)).getName());
            }
        }
        return names;
    }

    private List<String> shown() {
        return brands(((WorkSpace) centre.findViewById(R.id.main_WorkSpace)).getCurScreen());
    }

    private String count() {
        return ((TextView) centre.findViewById(R.id.car_number)).getText().toString();
    }

    private void clickBrand(String name) {
        ExpandableListView list = page(((WorkSpace) centre.findViewById(R.id.main_WorkSpace)).getCurScreen());
        // Flat positions mix letter-group headers with brand rows. Only ItemInfo rows are matched
        // by name, and a name not found fails the test with an AssertionError.
        for (int pos = 0; pos < list.getCount(); pos++) {
            Object row = list.getItemAtPosition(pos);
            if (row instanceof ItemInfo && ((ItemInfo) row).getName().equals(name)) {
                // The click is made with a null view, passing the flat position as both position
                // and id.
                list.performItemClick(null, pos, pos);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private void tapBrand(String name) {
        clickBrand(name);
        shadowOf(getMainLooper()).idle();
    }

    /** How many download notices have been shown. */
    private static int notices() {
        int n = 0;
        // Counts, among all dialogs ShadowDialog records as shown, those whose message equals the
        // notice text, dismissed ones included.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getContext().getString(R.string.autolaunch_download_notice).equals(message(dialog))) {
                n++;
            }
        }
        return n;
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Gives null for a dialog that has no standard message view.
        return message == null ? null : message.getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
