package com.mibevik.autolaunch.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.cnlaunch.x431frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void mainScreenStartsWithItsSideMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(MainActivity.panel);
        int[] entries = {R.id.btn_car_maintain, R.id.btn_car_download, R.id.btn_car_update,
                R.id.btn_autolaunch_reset, R.id.btn_maindb, R.id.btn_space, R.id.btn_advisory,
                R.id.btn_circle, R.id.btn_user, R.id.btn_more, R.id.customerManagement, R.id.upgrade};
        for (int id : entries) {
            assertEquals(View.VISIBLE, main.menuView.findViewById(id).getVisibility());
        }
    }
}
