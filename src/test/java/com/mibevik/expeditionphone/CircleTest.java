package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.db.CircleChatDBService;
import com.mibevik.entity.ChatInfo;
import com.mibevik.entity.CircleFriend;
import com.mibevik.util.MySharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    private final com.mibevik.autolaunch.expeditionphone.MainActivity main = Robolectric
            .buildActivity(com.mibevik.autolaunch.expeditionphone.MainActivity.class).setup().get();

    @Test
    public void sideMenuCirclesEntryAsksForALoginThenOpensTheCircleList() {
        // The entry acts only when the main screen is on top, as the device's task list tells.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = main.getComponentName();
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        View entry = main.menuView.findViewById(R.id.btn_circle);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MainActivity.panel.getChildCount());
        TextView prompt = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.pleaselogin), prompt.getText().toString());

        // What a login stores.
        MySharedPreferences.setString(main, "CCKey", "1001");
        MySharedPreferences.setString(main, "TokenKey", "token");
        MySharedPreferences.setString(main, "UserNameKwy", "alice");
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, MainActivity.panel.getVisibility());
        assertTrue(MainActivity.panel.getChildAt(0) instanceof CircleActivity);
        assertEquals(View.VISIBLE, MainActivity.panel.findViewById(R.id.circle_listview).getVisibility());
    }

    @Test
    public void privateChatShowsTheNewestTenThenPagesBackToTheFirst() {
        MySharedPreferences.setString(main, "CCKey", "1001");
        for (int i = 1; i <= 12; i++) {
            CircleChatDBService.AddChat(main, chat("1001", "bob", String.format("t%02d", i)));
        }
        CircleChatDBService.AddChat(main, chat("1001", "alice", "t99"));
        CircleChatDBService.AddChat(main, chat("1002", "bob", "t98"));
        CircleFriend bob = new CircleFriend();
        bob.setName("bob");
        CirclePrivateChatActivity screen = new CirclePrivateChatActivity(main, bob);
        ListView list = (ListView) screen.findViewById(R.id.circle_text_listview);
        TextView time = (TextView) screen.findViewById(R.id.circle_time);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("t03", time.getText().toString());

        screen.findViewById(R.id.circle_record).performClick();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("t01", time.getText().toString());
        screen.findViewById(R.id.circle_record).performClick();
        assertEquals("No more messages", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedCirclePictureShowsOnTheCreateForm() {
        CircleAddActivity form = new CircleAddActivity(main, 1);
        form.findViewById(R.id.circle_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CircleAddActivity.CIRCLE_HEAD_CODE, pick.requestCode);

        Uri picture = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(form.findViewById(R.id.circle_head).getBackground() instanceof BitmapDrawable);
    }

    private static ChatInfo chat(String cc, String room, String time) {
        ChatInfo chat = new ChatInfo();
        chat.setCc(cc);
        chat.setRoomID(room);
        chat.setTime(time);
        chat.setMessage("hello " + time);
        return chat;
    }
}
