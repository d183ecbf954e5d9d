package com.mibevik.autolaunch.expeditionphone;

import static com.mibevik.Host.onTop;
import static com.mibevik.Host.tap;
import static com.mibevik.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.expeditionphone.KeyToUpgradeActivity;
import com.mibevik.expeditionphone.SerialNumberActivity;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void start() {
        main = MainScreen.start();
    }

    @Test
    public void mainScreenStartsWithItsSideMenu() {
        assertNotNull(MainActivity.panel);
        // All twelve entries must be visible right after start, before any login.
        int[] entries = {R.id.btn_car_maintain, R.id.btn_car_download, R.id.btn_car_update,
                R.id.btn_autolaunch_reset, R.id.btn_maindb, R.id.btn_space, R.id.btn_advisory,
                R.id.btn_circle, R.id.btn_user, R.id.btn_more, R.id.customerManagement, R.id.upgrade};
        for (int id : entries) {
            assertEquals(View.VISIBLE, main.menuView.findViewById(id).getVisibility());
        }
        // The window background comes from the skin_mu resource that MainScreen stored.
        assertEquals(R.drawable.skin_mu, shadowOf(shadowOf(main.getWindow())
                .getBackgroundDrawable()).getCreatedFromResId());
        assertFalse(main.menuView.isShown());
        // The menu button toggles: the first click shows menuView, the second hides it again.
        main.menuBtn.performClick();
        assertTrue(main.menuView.isShown());
        main.menuBtn.performClick(); // the button closes the open menu
        assertFalse(main.menuView.isShown());
    }

    @Test
    public void panelEntriesFillThePanel() {
        logIn("SN1");
        // Each pair is an entry id and the title its panel shows; the update centre comes last so
        // that its pending answer can be awaited below.
        int[][] entries = {{R.id.btn_maindb, R.string.title_diagnosis_database},
                {R.id.btn_space, R.string.title_space_diagnostic_report},
                {R.id.btn_advisory, R.string.title_news_market}, {R.id.btn_user, R.string.title_user},
                {R.id.btn_more, R.string.title_more},
                {R.id.customerManagement, R.string.title_client_add_customer},
                {R.id.btn_car_download, R.string.title_download_centre},
                {R.id.btn_car_update, R.string.title_update_center}};
        for (int[] entry : entries) {
            tap(main, entry[0]);
            assertPanelShows(entry[1]);
            // The tapped entry gets the btn_clicked background, btn_car_maintain loses it, and the
            // tap closes the menu.
            assertTrue(highlighted(entry[0]));
            assertFalse(highlighted(R.id.btn_car_maintain));
            assertFalse(main.menuView.isShown());
        }
        // The update centre's tab asks for its list on a thread; its answer (the made-up token is
        // refused, so the login prompt) is awaited here rather than arriving in the next test.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.pleaselogin), message.getText().toString());
    }

    @Test
    public void loginGatedEntriesAskToLogInWhenLoggedOut() {
        // Without a cc each entry shows the login prompt, keeps the panel hidden and starts
        // nothing. Dismissing each dialog makes the next getLatestAlertDialog belong to the next
        // tap.
        int[] entries = {R.id.btn_car_download, R.id.btn_car_update, R.id.customerManagement,
                R.id.upgrade, R.id.btn_circle};
        for (int id : entries) {
            tap(main, id);
            TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
            assertEquals(main.getString(R.string.pleaselogin), message.getText().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(View.GONE, MainActivity.panel.getVisibility());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void upgradesAskForASerialNumberFirst() {
        // The login has an empty serial number, so the update centre and upgrade both go to
        // SerialNumberActivity, the update centre's with flag "upgrade". Once a serial number is
        // stored, upgrade goes to KeyToUpgradeActivity.
        logIn("");
        tap(main, R.id.btn_car_update);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SerialNumberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("upgrade", started.getStringExtra("flag"));
        assertEquals(View.GONE, MainActivity.panel.getVisibility());
        tap(main, R.id.upgrade);
        assertEquals(SerialNumberActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MySharedPreferences.setString(main, "serialNoKey", "SN1");
        tap(main, R.id.upgrade);
        assertEquals(KeyToUpgradeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetAndHomeCloseThePanelAndReloadTheMainPage() {
        logIn("SN1");
        GridView grid = main.findViewById(R.id.main_gridview);
        // Logged in with SN1 but with no stored software, the grid starts empty; the softversion
        // row inserted next gives it one ACURA car.
        assertEquals(0, grid.getAdapter().getCount());
        MainActivity.database.execSQL("INSERT INTO softversion (serialNo, softPackageId, versionNo)"
                + " VALUES (?, ?, ?)", new Object[] {"SN1", "ACURA", "V10.00"});
        int[] entries = {R.id.btn_autolaunch_reset, R.id.btn_car_maintain};
        String[] broadcasts = {"MAINACTIVITY_RESET_PAGE", "MAINACTIVITY_INIT_MAIN_PAGE"};
        int[] cars = {1, 0}; // the car stored above, then none once its row is deleted
        for (int e = 0; e < entries.length; e++) {
            // Each round opens the More entry, then taps reset or home. It checks that the panel
            // hides, checks the last broadcast's action, and waits until the grid holds the
            // expected number of cars.
            tap(main, R.id.btn_more);
            tap(main, entries[e]);
            assertEquals(View.GONE, MainActivity.panel.getVisibility());
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(broadcasts[e], sent.get(sent.size() - 1).getAction());
            // Copied into an effectively final local so the lambda can read it.
            int shown = cars[e];
            waitFor(() -> grid.getAdapter().getCount() == shown);
            if (cars[e] > 0) { // the car's cell shows its icon
                ImageView icon = grid.getAdapter().getView(0, null, grid).findViewById(R.id.ItemImage);
                // The ACURA row's cell shows the icon_acura drawable.
                assertEquals(R.drawable.icon_acura, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            // The rows are deleted after the first round, which is why the home round expects an
            // empty grid.
            MainActivity.database.delete("softversion", null, null);
        }
    }

    @Test
    public void homeFromAnotherScreenBringsBackTheMainScreen() {
        SoftShoppCarActivity cart = Robolectric.buildActivity(SoftShoppCarActivity.class).setup().get();
        // The cart screen is made the top task for its menu to act; the home tap then starts
        // MainActivity and finishes the cart.
        onTop(cart);
        tap(cart, R.id.btn_car_maintain);
        assertEquals(MainActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }

    private void logIn(String serialNo) {
        MySharedPreferences.setString(main, "CCKey", "1001");
        MySharedPreferences.setString(main, "TokenKey", "token");
        MySharedPreferences.setString(main, "serialNoKey", serialNo);
    }

    private boolean highlighted(int entry) {
        // The highlight is read from the resource the entry's background was created from.
        return shadowOf(main.menuView.findViewById(entry).getBackground())
                .getCreatedFromResId() == R.drawable.btn_clicked;
    }

    private void assertPanelShows(int title) {
        assertEquals(View.VISIBLE, MainActivity.panel.getVisibility());
        // Host.shows also searches the embedded screen's views for the title.
        assertTrue(Host.shows(MainActivity.panel, main.getString(title)));
    }
}
