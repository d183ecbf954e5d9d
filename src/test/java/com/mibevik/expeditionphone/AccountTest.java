/*
 * Tests the account panel that the side menu shows in MainActivity.panel, and the serial-number
 * picker, firmware download, update centre and skin choice it leads to, against the web service.
 * Setup runs AsyncTask background work inline and mounts external storage, so each click's result
 * is ready once the main looper is idled, which click does. The static database is closed before
 * each login so that every test opens its own. Serial numbers are switched by writing serialNoKey
 * directly. Screens the panel starts are checked through started and are built with Robolectric
 * when a test goes on inside them.
 */
package com.mibevik.expeditionphone;

import static android.os.Looper.getMainLooper;
import static com.mibevik.Host.tap;
import static com.mibevik.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.autolaunch.expeditionphone.MainScreen;
import com.mibevik.db.DBDao;
import com.mibevik.entity.Constant;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.X431PadDiagSoftServiceCodes;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The account panel of the user seeded in stubs/standin-data.xml, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** The user's serial numbers; the stand-in's latest firmware: 01.05, and 00.00 (the base). */
    private static final String NEWER = "968790000001", SAME = "968790000002";
    private com.mibevik.autolaunch.expeditionphone.MainActivity main;

    @Before
    public void logInAndStart() {
        // Background work runs on the calling thread, but its posted result still needs the main
        // looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Screens that check storage go on only while it is mounted. One test removes it to see
        // the refusal.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (MainActivity.database != null) {
            MainActivity.database.close(); // a new process opens this test's database
        }
        Host.logIn(RuntimeEnvironment.getApplication(), Host.DEMO);
        main = MainScreen.start();
    }

    private View row(int id) {
        // Looks the id up in whichever panel is showing, so it returns null once another panel has
        // replaced the account panel.
        return MainActivity.panel.findViewById(id);
    }

    /** Opens the account panel from the side menu and taps one of its rows. */
    private void click(int row) {
        // The account panel is reopened on every call, so an earlier click that swapped the panel
        // does not matter.
        tap(main, R.id.btn_user);
        row(row).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent started(Class<?> screen) {
        // Takes the started intent and fails if it is for another screen. With nothing started,
        // getComponent is called on null and throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void choosingASerialNumberShowsItOnThePanel() {
        click(R.id.serial_number);
        started(RegisterSN.class); // none stored yet
        // A car tapped in the download centre fetches and stores the account's products.
        tap(main, R.id.btn_car_download);
        // Takes the first ExpandableListView in the panel and skips groups until one has a car.
        // That car's first child is then tapped through its flat position.
        ExpandableListView cars = Host.find(MainActivity.panel, ExpandableListView.class, 0);
        int group = 0;
        while (cars.getExpandableListAdapter().getChildrenCount(group) == 0) {
            group++;
        }
        cars.performItemClick(null, cars.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        shadowOf(getMainLooper()).idle();
        // Waits until at least two of the account's serial numbers are stored in the database.
        waitFor(() -> DBDao.getInstance(main).querytAllSerialNo(MainActivity.database).size() >= 2);
        // Drops whatever the car tap started, so that started finds the picker next.
        shadowOf(main).clearNextStartedActivities();

        click(R.id.serial_number);
        SerialNumberActivity picker = Robolectric.buildActivity(SerialNumberActivity.class,
                started(SerialNumberActivity.class)).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        // The picker lists NEWER first. Tapping position 1 picks SAME, which is stored, shown on
        // the panel and closes the picker.
        assertEquals(NEWER, list.getItemAtPosition(0));
        list.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertEquals(SAME, MySharedPreferences.getStringValue(main, "serialNoKey"));
        assertEquals(SAME, ((TextView) row(R.id.serial_number_text)).getText().toString());
    }

    @Test
    public void softwareUpgradeFetchesTheUserSerialNumbersThenOpensTheOneKeyUpgradeOfThePickedOne() {
        tap(main, R.id.upgrade);
        SerialNumberActivity picker = Robolectric.buildActivity(SerialNumberActivity.class,
                started(SerialNumberActivity.class)).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        assertEquals(SAME, list.getItemAtPosition(1));
        // The list already shows two entries, and the wait confirms that both were stored for
        // Host.DEMO[0] before the pick.
        waitFor(() -> DBDao.getInstance(main).querySerialNo(Host.DEMO[0], MainActivity.database).size() == 2);
        list.performItemClick(null, 0, 0);
        assertEquals(NEWER, MySharedPreferences.getStringValue(main, "serialNoKey"));
        // The pick starts the one-key upgrade from the picker itself.
        assertEquals(KeyToUpgradeActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firmwareCheckOffersANewerVersionAndAfterItsDownloadSaysItIsTheLatest() {
        MySharedPreferences.setString(main, "serialNoKey", NEWER);
        click(R.id.firmware_upgrade);
        DownloadBinActivity bin = Robolectric.buildActivity(DownloadBinActivity.class,
                started(DownloadBinActivity.class)).setup().get();
        // For NEWER the web service offers 01.05, which is shown before any download.
        assertEquals("01.05", ((TextView) bin.findViewById(R.id.softVer)).getText().toString());
        bin.findViewById(R.id.downloadBin).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.label_download_success), ShadowToast.getTextOfLatestToast());
        // The file is saved under DOWBIN_UPGRADE_PATH as the version plus .bin, here 01.05.bin,
        // and the version 01.05 is recorded.
        assertTrue(new File(Constant.DOWBIN_UPGRADE_PATH + "01.05.bin").isFile());
        assertEquals("01.05", DBDao.getInstance(main).getDownloadVersion(MainActivity.database));

        click(R.id.firmware_upgrade);
        // A second check finds 01.05 already recorded, so it only shows a toast, starts nothing
        // and leaves the row clickable.
        assertEquals(main.getString(R.string.isnew), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(row(R.id.firmware_upgrade).isEnabled());
    }

    @Test
    public void firmwareCheckSaysWhyItCannotAnswer() {
        MySharedPreferences.setString(main, "serialNoKey", "968790000009"); // not the user's
        click(R.id.firmware_upgrade);
        // The toast is the text X431PadDiagSoftServiceCodes gives for code 653.
        assertEquals(new X431PadDiagSoftServiceCodes().queryLatestDiagSoftsCode(653),
                ShadowToast.getTextOfLatestToast());
        // Each step keeps the earlier bad values. An empty serial opens the picker, an empty CCKey
        // asks for login, and removed storage gives the storage toast. So storage is checked
        // before login, and login before the serial.
        MySharedPreferences.setString(main, "serialNoKey", "");
        click(R.id.firmware_upgrade);
        started(SerialNumberActivity.class);
        MySharedPreferences.setString(main, "CCKey", "");
        click(R.id.firmware_upgrade);
        assertEquals(main.getString(R.string.pleaselogin),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.firmware_upgrade);
        assertEquals(main.getString(R.string.sdcard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firmwareOfAnotherSerialNumberIsNotDownloaded() {
        MySharedPreferences.setString(main, "serialNoKey", NEWER);
        tap(main, R.id.btn_car_update);
        // Opens the firmware tab of the update centre while NEWER is stored, so the offer is for
        // NEWER's firmware.
        Host.find(MainActivity.panel, View.class, R.id.firmware_upgrade).performClick();
        shadowOf(getMainLooper()).idle();
        MySharedPreferences.setString(main, "serialNoKey", SAME); // whose firmware is not 01.05
        Host.find(MainActivity.panel, View.class, R.id.downloadBin).performClick();
        shadowOf(getMainLooper()).idle();
        // The download checks the serial stored at the moment of the click. On a mismatch it fails
        // and records no version, which leaves the empty string.
        assertEquals(main.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", DBDao.getInstance(main).getDownloadVersion(MainActivity.database));
    }

    @Test
    public void updateCentreTabsShowOneKeyUpgradeAndTheFirmware() {
        MySharedPreferences.setString(main, "serialNoKey", NEWER);
        tap(main, R.id.btn_car_update);
        String oneKey = main.getString(R.string.title_key_to_upgrade);
        // The one-key tab shows first. The firmware tab replaces it, and the brand tab brings it
        // back.
        assertTrue(Host.shows(MainActivity.panel, oneKey));
        Host.find(MainActivity.panel, View.class, R.id.firmware_upgrade).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Host.shows(MainActivity.panel, "01.05"));
        assertFalse(Host.shows(MainActivity.panel, oneKey));
        Host.find(MainActivity.panel, View.class, R.id.car_brand_soft_update).performClick();
        assertTrue(Host.shows(MainActivity.panel, oneKey));
        assertFalse(Host.shows(MainActivity.panel, "01.05"));
    }

    @Test
    public void closingTheUpdateCentreClosesTheScreensOfItsTabs() {
        MySharedPreferences.setString(main, "serialNoKey", NEWER);
        ActivityController<UpdateCenterActivity> centre = Robolectric.buildActivity(UpdateCenterActivity.class).setup();
        centre.get().findViewById(R.id.firmware_upgrade).performClick();
        shadowOf(getMainLooper()).idle();
        // The tabs are activities hosted by the centre's local activity manager under these ids.
        Activity oneKey = centre.get().mlocalActivityManager.getActivity("KeyToUpgradeActivity");
        Activity firmware = centre.get().mlocalActivityManager.getActivity("DownloadBinActivity");
        // Destroying the centre must also destroy both hosted tab activities.
        centre.pause().stop().destroy();
        assertTrue(oneKey.isDestroyed());
        assertTrue(firmware.isDestroyed());
    }

    @Test
    public void chosenSkinIsStoredAndUsedByTheNextScreens() {
        click(R.id.derma);
        GridView skins = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridView);
        // There are three skins. The one at position 2 is stored under BgIdKey as its drawable id
        // and confirmed with a toast.
        assertEquals(3, skins.getCount());
        skins.performItemClick(null, 2, 2);
        assertEquals(main.getString(R.string.base_derma), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.skin_xing, MySharedPreferences.getSharedPref(main).getInt("BgIdKey", 0));
        tap(main, R.id.btn_more);
        assertEquals(R.drawable.skin_xing, background(main));
        MySharedPreferences.bgID = 0; // a new process
        // With the cached bgID cleared, a newly built screen must read the skin back from the
        // preferences.
        assertEquals(R.drawable.skin_xing,
                background(Robolectric.buildActivity(SoftShoppCarActivity.class).setup().get()));
    }

    private static int background(BaseActivity screen) {
        // The resource id the window background was created from, which is where a chosen skin
        // shows up.
        return shadowOf(shadowOf(screen.getWindow()).getBackgroundDrawable()).getCreatedFromResId();
    }

    @Test
    public void otherRowsOpenTheirPanelsAndScreens() {
        // Rows and panel classes pair up by index, and each click replaces the panel's first
        // child.
        int[] rows = {R.id.login1, R.id.update, R.id.notic, R.id.feedback, R.id.updatedata};
        Class<?>[] panels = {PortActivity.class, ModiPassWordActivity.class,
                ModiQuestionActivity.class, FindPwdActivity.class, MoreDataActivty.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(panels[i], MainActivity.panel.getChildAt(0).getClass());
        }
        // The slip button toggles ifshow, first to 1 and then to 0. It broadcasts Display_models,
        // then Show_models, and the test checks the newest broadcast each time.
        String[] ifshow = {"1", "0"};
        String[] broadcasts = {"Display_models", "Show_models"};
        tap(main, R.id.btn_user);
        for (int i = 0; i < ifshow.length; i++) {
            row(R.id.slipButton).performClick();
            assertEquals(ifshow[i], MySharedPreferences.getStringValue(main, "ifshow"));
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(broadcasts[i], sent.get(sent.size() - 1).getAction());
        }
        MySharedPreferences.setString(main, "serialNoKey", NEWER);
        click(R.id.keyToUpgrade);
        started(KeyToUpgradeActivity.class);
        click(R.id.Local_upgrade);
        // Local upgrade asks for confirmation, and with no local file the confirmation ends in the
        // main_file_null toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.main_file_null), ShadowToast.getTextOfLatestToast());
    }
}
