/*
 * Drives the app's circle features end to end under Robolectric: the side menu's circle list and
 * search, join requests, new circles, a circle's room, private chat with friends, profiles, and
 * how each screen reacts when the web service or the chat server fails. Every step goes through
 * the real views with the tap helpers, which click and then drain the main looper, so answers the
 * services post back to the UI are applied before the next assertion. Users are switched with
 * logIn, which drops the shared XmppTool connection first, while otherMember opens a second chat
 * connection that plays newcomer's side of a chat. Failure cases send the web services' HTTP
 * through a chosen proxy port with short timeouts (viaPort, unanswered), and restore the settings
 * afterwards.
 */
package com.mibevik.expeditionphone;

import static com.mibevik.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.db.CircleChatDBService;
import com.mibevik.entity.ChatInfo;
import com.mibevik.entity.CircleFriend;
import com.mibevik.entity.CircleInfoDTO;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.XmppTool;
import com.mibevik.webservice.CircleService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The circles against the web-service stand-in and the chat server (prosody, started by the test
 * run), with the two users of stubs/standin-data.xml: demo (admin of cartalk and roadtrip) and
 * newcomer (in cartalk). The other end of a chat is newcomer's own chat client.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * DEMO is the name and password typed into the login screen; NEWCOMER adds, at index 2,
     * newcomer's cc, which serves both as the chat account name in otherMember and as the cc
     * property in withProperties.
     */
    private static final String[] DEMO = {"demo", "demo123"}, NEWCOMER = {"newcomer", "newcomer1", "20130002"};
    /** What newcomer's login stores (cc, token, name), as Host.DEMO is demo's. */
    private static final String[] NEWCOMER_LOGIN = {"20130002", "3f9d2b6e1c47a805", "newcomer"};
    /**
     * JUnit makes a new instance for each test method, so every test starts from a freshly set-up
     * main screen whose side menu and panel host the screens the tests open.
     */
    private final com.mibevik.autolaunch.expeditionphone.MainActivity main = Robolectric
            .buildActivity(com.mibevik.autolaunch.expeditionphone.MainActivity.class).setup().get();
    /**
     * Set only by otherMember; stays null in tests that never open newcomer's side, which is why
     * leaveTheChat checks it.
     */
    private XMPPConnection other;

    @Before
    public void setUp() {
        // With AsyncTask bodies run on the calling thread, a service call started by a tap has
        // finished before tap's idle(), which then delivers its result to the UI.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.onTop(main); // the side menu acts only when the main screen is on top
    }

    @After
    public void leaveTheChat() {
        // Closing the app's shared connection after each test keeps the next test's first logIn
        // from finding the previous user still signed in.
        XmppTool.closeConnection();
        if (other != null) {
            other.disconnect();
        }
    }

    @Test
    public void joinRequestIsAcceptedByTheCirclesAdmin() throws Exception {
        // newcomer starts outside roadtrip; the search text differs in case from the circle's name
        // and the list still shows roadtrip alone.
        logIn(NEWCOMER);
        CircleActivity circles = openCircles();
        ((EditText) circles.findViewById(R.id.circle_search_text)).setText("ROAD");
        tap(circles.findViewById(R.id.circle_search));
        ListView found = circles.findViewById(R.id.circle_listview);
        assertEquals(Arrays.asList("roadtrip"), rows(found, android.R.id.text1));
        // Tapping the found row asks whether to join; the positive button sends the join request,
        // and the toast confirms it was sent.
        tap(found, 0);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.circle_toastToAdd), ShadowToast.getTextOfLatestToast());
        // the tapped row also enters the circle's room
        waitFor(() -> MainActivity.panel.getChildAt(0) instanceof CircleRecordActivity);

        // demo, roadtrip's admin, reads pending requests from the message button's popup; the row
        // names newcomer's cc and the circle's id, 3, not its name, as requestRow also builds it.
        logIn(DEMO);
        tap(openCircles().findViewById(R.id.message_btn));
        ListView requests = popupList();
        assertEquals(Arrays.asList("20130002 wants to join the 3 circle"), rows(requests, android.R.id.text1));
        tap(requests, 0);
        // Confirming the request in the dialog accepts newcomer into the circle.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.allowed_it_to_join_the_circle), ShadowToast.getTextOfLatestToast());

        // Back as newcomer, "my circles" now lists roadtrip and its entry reports the membership
        // as joined.
        logIn(NEWCOMER);
        circles = openCircles();
        tap(circles.findViewById(R.id.personal_circle));
        ListView mine = circles.findViewById(R.id.circle_listview);
        int roadtrip = rows(mine, android.R.id.text1).indexOf("roadtrip");
        assertTrue(((CircleInfoDTO) mine.getAdapter().getItem(roadtrip)).isJoined());
    }

    @Test
    public void groupChatMessagesReachTheOtherMemberAndStayInTheHistory() throws Exception {
        CircleRecordActivity room = enterCartalk();
        // newcomer joins cartalk's room on the conference service with the same nickname and
        // password the app uses, so the app sees an ordinary member.
        MultiUserChat theirs = new MultiUserChat(otherMember(), "cartalk@conference.xmpp.example");
        theirs.join("newcomer", "000000"); // as the app joins
        // The message carries the properties the app reads off each room message, so it is shown
        // like one the app sent.
        theirs.sendMessage(withProperties(theirs.createMessage(), "hello from newcomer"));
        ListView shown = room.findViewById(R.id.circle_text_listview);
        waitFor(() -> rows(shown, R.id.chat_text).contains("hello from newcomer"));

        ((EditText) room.findViewById(R.id.sendEdit)).setText("hello from demo");
        tap(room.findViewById(R.id.sendBtn));
        Message got;
        // The room may hand over earlier messages first, so messages are read one by one until
        // demo's text arrives.
        do {
            got = theirs.nextMessage(5000);
        } while (!"hello from demo".equals(got.getBody()));
        waitFor(() -> rows(shown, R.id.chat_text).contains("hello from demo"));

        // left and entered again: a message that comes then, and the history, stand once each
        tap(room.findViewById(R.id.cir_return));
        room = enter("cartalk");
        theirs.sendMessage(withProperties(theirs.createMessage(), "back again"));
        ListView again = room.findViewById(R.id.circle_text_listview);
        waitFor(() -> rows(again, R.id.chat_text).contains("back again"));
        // circle_record loads the stored history into the same list; exactly three texts in order
        // means nothing was duplicated.
        tap(room.findViewById(R.id.circle_record));
        assertEquals(Arrays.asList("hello from newcomer", "hello from demo", "back again"), rows(again, R.id.chat_text));
    }

    @Test
    public void privateMessagesReachTheFriendAddedFromTheCircle() throws Exception {
        CircleRecordActivity room = enterCartalk();
        // quandata shows the room's members as child views of popLinearLay: demo and newcomer, two
        // in all.
        tap(room.findViewById(R.id.quandata));
        LinearLayout members = room.findViewById(R.id.popLinearLay);
        assertEquals(2, members.getChildCount());
        tap(members.getChildAt(1));
        tap(popupList(), 1); // add as a friend
        assertEquals(main.getString(R.string.toastAddFriendSuccess), ShadowToast.getTextOfLatestToast());

        tap(room.findViewById(R.id.cir_return));
        // circle_book switches the panel to the friends list, which now holds the friend just
        // added.
        tap(MainActivity.panel.findViewById(R.id.circle_book));
        ListView friends = MainActivity.panel.findViewById(R.id.circle_listview);
        assertEquals(Arrays.asList("New Comer"), rows(friends, android.R.id.text1));
        tap(friends, 0);
        View chat = MainActivity.panel.getChildAt(0);
        XMPPConnection theirs = otherMember();
        // The collector is registered before anything is sent so demo's reply cannot arrive before
        // it listens.
        PacketCollector inbox = theirs.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        // A chat message to demo's chat account, with the same properties the app puts on its own.
        theirs.sendPacket(withProperties(new Message("20130001@xmpp.example", Message.Type.chat), "hi demo"));
        ListView shown = chat.findViewById(R.id.circle_text_listview);
        waitFor(() -> rows(shown, R.id.chat_text).contains("hi demo"));
        ((EditText) chat.findViewById(R.id.sendEdit)).setText("hi newcomer");
        tap(chat.findViewById(R.id.sendBtn));
        assertEquals("hi newcomer", ((Message) inbox.nextResult(5000)).getBody());

        tap(chat.findViewById(R.id.cir_return));
        friends = MainActivity.panel.findViewById(R.id.circle_listview);
        // The long press is fired straight on the listener, with a null row view, for the first
        // friend; the dialog it opens lists the actions by index.
        friends.getOnItemLongClickListener().onItemLongClick(friends, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // the friend's profile
        View profile = MainActivity.panel.getChildAt(0);
        assertEquals("New Comer", ((TextView) profile.findViewById(R.id.circle_title)).getText().toString());
        // The name is shown at once, while the contact field fills only after the profile service
        // answers, hence the wait.
        waitFor(() -> "5550102".equals(((TextView) profile.findViewById(R.id.contact_text)).getText().toString()));
        tap(profile.findViewById(R.id.cir_return));
        tap(MainActivity.panel.findViewById(R.id.circle_book));
        friends = MainActivity.panel.findViewById(R.id.circle_listview);
        friends.getOnItemLongClickListener().onItemLongClick(friends, null, 0, 0);
        // Item 1 of the same dialog deletes the friend; the list's adapter then holds no rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(main.getString(R.string.circleFriendDetSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(0, friends.getAdapter().getCount());
    }

    @Test
    public void newCircleIsCreatedWithItsRoomAndATakenNameIsRefused() throws Exception {
        logIn(DEMO);
        // create returns the latest toast, so success here means the web service accepted the
        // circle.
        assertEquals(main.getString(R.string.circle_host_success), create("PitLane1"));
        // The chat server has a room for the new circle, its name lowercased into the room
        // address.
        assertEquals("pitlane1@conference.xmpp.example",
                MultiUserChat.getRoomInfo(XmppTool.getConnection(), "pitlane1@conference.xmpp.example").getRoom());
        // in its room, one's own message shows as one's own
        CircleRecordActivity room = enter("PitLane1");
        ((EditText) room.findViewById(R.id.sendEdit)).setText("mine");
        tap(room.findViewById(R.id.sendBtn));
        ListView shown = room.findViewById(R.id.circle_text_listview);
        waitFor(() -> rows(shown, R.id.chat_text).contains("mine"));
        // Row 0 is the only message, built anew through the adapter; one's own message hides the
        // avatar and its header begins with demo's name between spaces.
        View row = shown.getAdapter().getView(0, null, shown);
        assertEquals(View.GONE, row.findViewById(R.id.chat_icon).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.chat_head)).getText().toString().startsWith(" demo "));

        // the stand-in refuses a name in use
        tap(room.findViewById(R.id.cir_return));
        // The second attempt with the same name gets the service's notice toast and the form stays
        // in the panel for another try.
        assertEquals(main.getString(R.string.notic_serv), create("PitLane1"));
        assertTrue(MainActivity.panel.getChildAt(0) instanceof CircleAddActivity);
    }

    @Test
    public void ownProfileShowsTheUserAndBackReturnsToTheCircleList() {
        logIn(DEMO);
        tap(openCircles().findViewById(R.id.circle_user));
        View profile = MainActivity.panel.getChildAt(0);
        // The address field fills only once the profile service has answered; by then the wait
        // dialog must be dismissed.
        waitFor(() -> "1 Example Road".equals(((TextView) profile.findViewById(R.id.address_text)).getText().toString()));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // The profile's back button puts the circle list back into the panel.
        tap(profile.findViewById(R.id.cir_return));
        assertTrue(MainActivity.panel.getChildAt(0) instanceof CircleActivity);
    }

    @Test
    public void eachPanelsMenuButtonOpensTheSideMenu() {
        // Four different panels, each reached as a user would: the room, the circle list after
        // leaving it, the create form, and the own profile from the side menu.
        View[] panels = new View[4];
        panels[0] = enterCartalk();
        tap(panels[0].findViewById(R.id.cir_return));
        panels[1] = MainActivity.panel.getChildAt(0);
        tap(panels[1].findViewById(R.id.add_circle));
        panels[2] = MainActivity.panel.getChildAt(0);
        tap(main.menuView.findViewById(R.id.btn_user));
        panels[3] = MainActivity.panel.getChildAt(0);
        for (View panel : panels) {
            // The menu is closed before each tap so that isShown afterwards proves the tap opened
            // it rather than it being left open.
            if (main.menuView.isShown()) {
                main.slidingMenu.toggle(false);
            }
            tap(panel.findViewById(R.id.menuBtn));
            assertTrue(main.menuView.isShown());
        }
    }

    @Test
    public void privateChatShowsTheNewestTenThenPagesBackToTheFirst() {
        // The private chat reads stored messages of the cc kept under CCKey, here 1001.
        MySharedPreferences.setString(main, "CCKey", "1001");
        // Twelve messages with bob, times t01 to t12; zero-padded so text order matches number
        // order. The alice message and the one under cc 1002 must never show in bob's chat.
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
        // The first page is the ten newest, t03 to t12, and circle_time shows the oldest of them,
        // t03.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("t03", time.getText().toString());

        // Each tap of circle_record loads older messages: the remaining two bring the count to 12
        // with t01 as oldest, and the next tap finds none left.
        screen.findViewById(R.id.circle_record).performClick();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("t01", time.getText().toString());
        screen.findViewById(R.id.circle_record).performClick();
        assertEquals("No more messages", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedCirclePictureShowsOnTheCreateForm() {
        CircleAddActivity form = new CircleAddActivity(main, 1);
        // Tapping circle_head offers picture sources; item 1 starts an activity for result with
        // the form's request code.
        form.findViewById(R.id.circle_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CircleAddActivity.CIRCLE_HEAD_CODE, pick.requestCode);

        Uri picture = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG registered under a content address is what the form reads when the pick result
        // names that address.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Decoding the picked picture sets it as the circle head's background.
        assertTrue(form.findViewById(R.id.circle_head).getBackground() instanceof BitmapDrawable);
    }

    // The circle list, join requests, new circles and the circle web service when a call fails.

    @Test
    public void aListRequestThatTimesOutSaysSo() throws IOException {
        // Host.logIn stores demo's login values without the login screen, which the circle list's
        // service calls need.
        Host.logIn(main, Host.DEMO);
        // The list request connects to a socket that never answers, so the short timeout set by
        // viaPort ends it with the timeout toast.
        unanswered(this::openCircles);
        assertEquals(main.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingASearchMadeFromMyCirclesShowsThePublicCirclesAgain() {
        Host.logIn(main, Host.DEMO);
        CircleActivity circles = openCircles();
        ListView shown = circles.findViewById(R.id.circle_listview);
        // Before any search demo's circle list shows the public circles, of which autolaunch is
        // the only one.
        assertEquals(Arrays.asList("autolaunch"), rows(shown, android.R.id.text1));
        tap(circles.findViewById(R.id.personal_circle));
        EditText search = circles.findViewById(R.id.circle_search_text);
        search.setText("road");
        tap(circles.findViewById(R.id.circle_search));
        // Emptying the search field after searching from "my circles" must bring back the public
        // list; idle() runs what the text change posted.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("autolaunch"), rows(shown, android.R.id.text1));
    }

    @Test
    public void enteringACircleTalksToTheChatServerOffTheUiThread() throws Exception {
        logIn(DEMO);
        AtomicBoolean onUiThread = new AtomicBoolean();
        // The interceptor sees packets on the thread that sends them, so it records any packet
        // sent to a conference room while on the main looper's thread.
        XmppTool.getConnection().addPacketInterceptor(p -> {
            if (Looper.getMainLooper().isCurrentThread()) {
                onUiThread.set(true); // interceptors run on the sending thread
            }
        }, p -> p.getTo() != null && p.getTo().contains("@conference."));
        enter("cartalk");
        assertFalse(onUiThread.get());
    }

    @Test
    public void aNewCircleHasTheJoiningPickedOnTheForm() {
        logIn(DEMO);
        // The default choice on the form lets anyone join; the second circle below picks check2
        // instead.
        assertEquals(main.getString(R.string.circle_host_success), create("Garage16a")); // anyone may join
        tap(openCircles().findViewById(R.id.add_circle));
        View form = MainActivity.panel.getChildAt(0);
        ((EditText) form.findViewById(R.id.circle_bigname)).setText("Garage16b");
        ((EditText) form.findViewById(R.id.circle_describe)).setText("Home repairs");
        tap(form.findViewById(R.id.check2)); // the admin approves new members
        tap(form.findViewById(R.id.submit));
        assertEquals(main.getString(R.string.circle_host_success), ShadowToast.getTextOfLatestToast());

        CircleActivity circles = openCircles();
        tap(circles.findViewById(R.id.personal_circle));
        ListView mine = circles.findViewById(R.id.circle_listview);
        List<String> names = rows(mine, android.R.id.text1);
        // The service stores the choice as the circle's type id: 1 for the default form, 2 with
        // check2 tapped.
        assertEquals(Integer.valueOf(1), ((CircleInfoDTO) mine.getAdapter().getItem(names.indexOf("Garage16a"))).getCircleTypeId());
        assertEquals(Integer.valueOf(2), ((CircleInfoDTO) mine.getAdapter().getItem(names.indexOf("Garage16b"))).getCircleTypeId());
    }

    @Test
    public void aCircleThatCouldNotBeCreatedIsToldSoNotAsTheAttemptBefore() throws IOException {
        Host.logIn(main, Host.DEMO);
        // A name already in use gives the service's notice; the form stays open in the panel for
        // the next submits.
        assertEquals(main.getString(R.string.notic_serv), create("cartalk")); // a name in use
        View form = MainActivity.panel.getChildAt(0);
        ((EditText) form.findViewById(R.id.circle_bigname)).setText("Garage28");
        // Nothing listens on proxy port 1, so the connection is refused at once and the form
        // reports the nulls toast rather than repeating the earlier notice.
        viaPort(1, () -> tap(form.findViewById(R.id.submit))); // nothing takes the connection
        assertEquals(main.getString(R.string.nulls), ShadowToast.getTextOfLatestToast());
        // This time the connection is taken and never answered, so the toast must change to the
        // timeout one.
        unanswered(() -> tap(form.findViewById(R.id.submit)));
        assertEquals(main.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.panel.getChildAt(0) instanceof CircleAddActivity);
    }

    @Test
    public void aRequestThatCouldNotBeReadOrAcceptedIsNotToldAsTheOneBefore() throws Exception {
        // Two circles of newcomer's, each with a pending join request from demo, made straight
        // through the web service.
        List<Integer> ids = requestedCircles("Garage31a", "Garage31b");
        // Logs in as newcomer from stored values, without a chat connection, since only the web
        // service is used here.
        Host.logIn(main, NEWCOMER_LOGIN);
        CircleActivity circles = openCircles();
        ListView requests = requests(circles);
        // The first request is read and accepted normally, to set the toast the later failures
        // must not repeat.
        tap(requests, requestRow(requests, ids.get(0)));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.allowed_it_to_join_the_circle), ShadowToast.getTextOfLatestToast());

        // reading the other request times out (its transport waits 20 s): no request dialog after
        // the reading's own progress dialog
        ListView again = requests(circles);
        // The popup is opened again because reading a request dismisses it; the read now times
        // out.
        unanswered(() -> tap(again, requestRow(again, ids.get(1))));
        assertEquals(main.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
        // The latest dialog being the dismissed progress dialog shows no request dialog was opened
        // after the failed read.
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest instanceof ProgressDialog);
        assertFalse(latest.isShowing());

        // read again, accepting it times out
        requests = requests(circles);
        tap(requests, requestRow(requests, ids.get(1)));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Reading succeeds this time, and the accept button is pressed while the service hangs,
        // which must end in the timeout toast.
        unanswered(() -> tap(second.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(main.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs the user (name, password) in through the login screen, after the last user's chat
     * connection closed as the account panel's logout closes it; waits for the chat account that
     * the login registers and signs in.
     */
    private void logIn(String[] user) {
        // Without closing first, the last user's still-open connection could be the one whose
        // isAuthenticated ends the wait below.
        XmppTool.closeConnection();
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText(user[0]);
        ((EditText) login.findViewById(R.id.password)).setText(user[1]);
        tap(login.findViewById(R.id.login_btn));
        // getConnection may throw while connecting; turning that into an AssertionError fails the
        // test at once instead of waiting on.
        waitFor(() -> {
            try {
                return XmppTool.getConnection().isAuthenticated();
            } catch (XMPPException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The side menu's circles entry: the circle list fills the panel. */
    private CircleActivity openCircles() {
        // The cast fails the test if the circles entry put anything else in the panel.
        tap(main.menuView.findViewById(R.id.btn_circle));
        return (CircleActivity) MainActivity.panel.getChildAt(0);
    }

    /** demo opens "my circles" and taps cartalk: the room shows once its chat is joined. */
    private CircleRecordActivity enterCartalk() {
        logIn(DEMO);
        return enter("cartalk");
    }

    /** From the side menu, "my circles", then the circle named name: its room once joined. */
    private CircleRecordActivity enter(String name) {
        CircleActivity circles = openCircles();
        // personal_circle switches the list to the user's own circles, where the named circle must
        // be listed; indexOf gives -1 otherwise.
        tap(circles.findViewById(R.id.personal_circle));
        ListView mine = circles.findViewById(R.id.circle_listview);
        tap(mine, rows(mine, android.R.id.text1).indexOf(name));
        // Entering the room joins the chat first, so the panel changes only once that has
        // happened.
        waitFor(() -> MainActivity.panel.getChildAt(0) instanceof CircleRecordActivity);
        return (CircleRecordActivity) MainActivity.panel.getChildAt(0);
    }

    /** Fills the create form opened from the circle list and submits it; returns the toast. */
    private String create(String name) {
        // Each call opens the form afresh from the circle list, so the fields start empty apart
        // from what is filled below.
        tap(openCircles().findViewById(R.id.add_circle));
        View form = MainActivity.panel.getChildAt(0);
        ((EditText) form.findViewById(R.id.circle_bigname)).setText(name);
        ((EditText) form.findViewById(R.id.circle_describe)).setText("Home repairs");
        tap(form.findViewById(R.id.submit));
        return ShadowToast.getTextOfLatestToast();
    }

    /** newcomer's own chat client, its account made as a login makes it. */
    private XMPPConnection otherMember() throws XMPPException {
        // The host comes from the xmpp.host system property, which withoutTheChatServer... changes
        // and restores; 5222 is the usual XMPP client port.
        ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("xmpp.host"), 5222,
                "xmpp.example");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        other = new XMPPConnection(config);
        other.connect();
        try {
            // Registration fails once the account exists; the exception is ignored and the login
            // below uses the account either way.
            other.getAccountManager().createAccount(NEWCOMER[2], "000000");
        } catch (XMPPException registeredBefore) {
            // signs in below
        }
        // Remembered in other so leaveTheChat disconnects it after the test.
        other.login(NEWCOMER[2], "000000");
        return other;
    }

    /** A message as the app writes one: its text and the sender's cc and name. */
    private static Message withProperties(Message message, String text) {
        message.setBody(text);
        // bodyType 0 with the sender's cc and name are the properties the app reads to show a
        // message and its sender.
        message.setProperty("bodyType", 0);
        message.setProperty("cc", NEWCOMER[2]);
        message.setProperty("name", NEWCOMER[0]);
        return message;
    }

    /** The circle service as the user (cc, token) calls it. */
    private static CircleService service(String[] login) {
        // The cc and token are what identify the caller to the circle web service.
        CircleService service = new CircleService();
        service.setCc(login[0]);
        service.setToken(login[1]);
        return service;
    }

    /** New circles of newcomer's with these names, each with a join request from demo: their ids. */
    private static List<Integer> requestedCircles(String... names) throws Exception {
        CircleService newcomer = service(NEWCOMER_LOGIN);
        for (String name : names) {
            // A code of 0 is the service's success; type 2 is what check2 gives on the form, the
            // admin approving new members.
            assertEquals(0, newcomer.createPrivateCircle(20130002, 2, name, "Home repairs").getCode());
        }
        List<Integer> ids = new ArrayList<Integer>();
        // Only circles named here are taken, so other circles of newcomer's from earlier tests get
        // no request.
        for (CircleInfoDTO circle : newcomer.getPrivateCircleList(20130002).getCircleInfoList()) {
            if (Arrays.asList(names).contains(circle.getCircleName())) {
                // Each request is sent by demo's own service object, so newcomer sees demo as the
                // one asking to join.
                assertEquals(0, service(Host.DEMO).sendJoinCirlceMessage(Host.DEMO[0], circle.getCircleId(), 1).getCode());
                ids.add(circle.getCircleId());
            }
        }
        return ids;
    }

    /** The join requests' popup of the circle list. */
    private static ListView requests(CircleActivity circles) {
        tap(circles.findViewById(R.id.message_btn));
        return popupList();
    }

    /** The row of demo's request to join the circle circleId. */
    private static int requestRow(ListView requests, int circleId) {
        // The text matches the popup row exactly; a missing request gives -1.
        return rows(requests, android.R.id.text1).indexOf(Host.DEMO[0] + " wants to join the " + circleId + " circle");
    }

    /** Runs r with the web services behind a proxy port and short timeouts (circle service, SoapClient), then restored. */
    private static void viaPort(int port, Runnable r) {
        // The current proxy port and both timeouts are saved first so the finally block can put
        // them back even when r throws.
        String proxyPort = System.getProperty("http.proxyPort");
        int timeout = CircleService.timeout;
        // SoapClient's timeout is a static field reached by reflection; 500 ms keeps each failing
        // call short.
        Class<?> soap = ReflectionHelpers.loadClass(CircleTest.class.getClassLoader(), "com.mibevik.webservice.SoapClient");
        int soapTimeout = ReflectionHelpers.getStaticField(soap, "timeout");
        System.setProperty("http.proxyPort", String.valueOf(port));
        CircleService.timeout = 500;
        ReflectionHelpers.setStaticField(soap, "timeout", 500);
        try {
            r.run();
        } finally {
            // Restoring in finally keeps one failing test from leaving later tests pointed at a
            // dead port.
            System.setProperty("http.proxyPort", proxyPort);
            CircleService.timeout = timeout;
            ReflectionHelpers.setStaticField(soap, "timeout", soapTimeout);
        }
    }

    /** Runs r with the web services behind a loopback port that takes connections and never answers. */
    private static void unanswered(Runnable r) throws IOException {
        // Port 0 picks a free port; the system queues incoming connections up to the backlog of 50
        // though accept is never called, so each request connects and then waits for its timeout.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            viaPort(silent.getLocalPort(), r);
        }
    }

    private static ListView popupList() {
        // The join requests and member actions show in popup windows; the list inside the latest
        // one is what is returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cir_pop_list);
    }

    /** The text each row of the list shows in its view textId. */
    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds each row anew, so all rows are read, not only
            // those laid out on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the view, then lets the main looper run what the tap posted (the answers of the services). */
    private static void tap(View view) {
        view.performClick();
        // idle() runs everything posted so far, including results that background work handed back
        // to the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(ListView list, int row) {
        // A null view and the row as both position and id are enough for the list's item click
        // listener.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatInfo chat(String cc, String room, String time) {
        ChatInfo chat = new ChatInfo();
        chat.setCc(cc);
        chat.setRoomID(room);
        chat.setTime(time);
        // The message text carries the time too, so each stored message is told apart.
        chat.setMessage("hello " + time);
        return chat;
    }

    // The friends, the private chat and a circle's room: a long press, a message on the chat connection's
    // thread, and the chat server or the web service failing

    @Test
    public void longPressesDeleteAFriendFiledUnderTwoGroupsFromBothRows() throws Exception {
        logIn(DEMO);
        // another client of the user may file a friend under two groups: the list shows a row for each
        Roster roster = XmppTool.getConnection().getRoster();
        // Filing the friend under two groups makes the friends list show one row per group, two
        // rows for one friend.
        roster.createEntry("20130002@xmpp.example", "New Comer", new String[] {"Family", "Work"});
        waitFor(() -> roster.getEntry("20130002@xmpp.example") != null
                && roster.getEntry("20130002@xmpp.example").getGroups().size() == 2);
        tap(openCircles().findViewById(R.id.circle_book));
        View book = MainActivity.panel.getChildAt(0);
        ListView friends = book.findViewById(R.id.circle_listview);
        assertEquals(Arrays.asList("New Comer", "New Comer"), rows(friends, android.R.id.text1));
        // A real touch held long enough fires the long-press action dialog; the friends panel
        // staying in place shows no chat was opened as well.
        longPress(friends, 0); // offers the actions, and opens no chat
        assertSame(book, MainActivity.panel.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Deleting through row 0 removes the friend from the roster, which the roster reports a
        // little later.
        waitFor(() -> roster.getEntry("20130002@xmpp.example") == null);
        // the other row's friend is no longer on the roster: the row goes all the same
        longPress(friends, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(main.getString(R.string.circleFriendDetSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(0, friends.getAdapter().getCount());
    }

    @Test
    public void withoutTheChatServerNothingIsSentAndTheCircleIsStillLeft() throws Exception {
        logIn(DEMO);
        assertEquals(main.getString(R.string.circle_host_success), create("Offline1"));
        CircleActivity circles = openCircles();
        tap(circles.findViewById(R.id.personal_circle));
        ListView mine = circles.findViewById(R.id.circle_listview);
        CircleInfoDTO offline = (CircleInfoDTO) mine.getAdapter().getItem(rows(mine, android.R.id.text1).indexOf("Offline1"));
        CircleFriend newcomer = new CircleFriend();
        newcomer.setName("New Comer");
        newcomer.setCc(NEWCOMER[2]);
        // the connection drops while a private chat is open
        View chat = new CirclePrivateChatActivity(main, newcomer, offline);
        // Dropping the connection under the open chat makes sending fail with the network toast.
        XmppTool.getConnection().disconnect();
        assertNotSent(chat, "are you there");
        // the chat server cannot be reached: the chat is not made, nor is the room (the chat's way back) joined
        XmppTool.closeConnection();
        // Pointing the chat host at another loopback address keeps the next connection from
        // reaching the chat server; finally puts back 127.0.0.1.
        System.setProperty("xmpp.host", "127.0.0.2");
        try {
            chat = new CirclePrivateChatActivity(main, newcomer, offline);
            assertNotSent(chat, "hello?");
            // Back from the chat opens the circle's room, which also cannot send while the server
            // is out of reach.
            tap(chat.findViewById(R.id.cir_return));
            View room = MainActivity.panel.getChildAt(0);
            assertNotSent(room, "anyone here?");
            // Quitting the circle goes through the web service, so it still succeeds and the
            // circle list returns.
            tap(room.findViewById(R.id.circle_quit));
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(main.getString(R.string.ToastCircleQuitMySuccess), ShadowToast.getTextOfLatestToast());
            assertTrue(MainActivity.panel.getChildAt(0) instanceof CircleActivity);
        } finally {
            System.setProperty("xmpp.host", "127.0.0.1");
        }
    }

    @Test
    public void aPrivateMessageJoinsTheListOnTheListsOwnThread() throws Exception {
        logIn(DEMO);
        // One earlier message is stored first, so the new one makes a second row in the database.
        CircleChatDBService.AddChat(main, chat("20130001", "New Comer", "2013-01-01 08:00:00"));
        CircleFriend newcomer = new CircleFriend();
        newcomer.setName("New Comer");
        newcomer.setCc(NEWCOMER[2]);
        CirclePrivateChatActivity screen = new CirclePrivateChatActivity(main, newcomer);
        ListView shown = screen.findViewById(R.id.circle_text_listview);
        // Measuring and laying out the list gives it a real 480 by 480 size before the message
        // arrives.
        int exactly = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        shown.measure(exactly, exactly);
        shown.layout(0, 0, 480, 480);
        otherMember().sendPacket(withProperties(new Message("20130001@xmpp.example", Message.Type.chat), "hi demo"));
        // stored on the chat connection's thread; before the looper runs again the list is laid out
        // anew, lower down, at its measured size
        for (int i = 0; i < 500 && CircleChatDBService.getChatInfoByRoomId(main, "20130001", "New Comer", 1).size() < 2; i++) {
            Thread.sleep(20);
        }
        // Laying out again at a new position before the looper runs checks that the list's update,
        // posted to its own thread, still applies.
        shown.layout(0, 40, 480, 520);
        waitFor(() -> rows(shown, R.id.chat_text).contains("hi demo"));
    }

    @Test
    public void aMemberLookupThatTimesOutOpensNoOneElse() throws Exception {
        CircleRecordActivity room = enterCartalk();
        tap(room.findViewById(R.id.quandata));
        LinearLayout members = room.findViewById(R.id.popLinearLay);
        tap(members.getChildAt(1));
        // With newcomer added as a friend the members popup is in the state the profile lookup
        // starts from.
        tap(popupList(), 1); // newcomer as a friend
        assertEquals(main.getString(R.string.toastAddFriendSuccess), ShadowToast.getTextOfLatestToast());
        // then the web service stops answering, and the other member's profile is asked for
        unanswered(() -> {
            tap(members.getChildAt(0));
            tap(popupList(), 2);
        });
        // After the timeout the wait dialog is closed and the room stays in the panel.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertSame(room, MainActivity.panel.getChildAt(0));
    }

    @Test
    public void aProfileThatCannotBeFetchedClosesItsWaitDialog() throws Exception {
        logIn(DEMO);
        CircleActivity circles = openCircles();
        // With port 1 refusing the connection the profile panel still opens, and its wait dialog
        // must not be left showing.
        viaPort(1, () -> tap(circles.findViewById(R.id.circle_user))); // the web service refuses the connection
        assertTrue(MainActivity.panel.getChildAt(0) instanceof CirclePepActivity);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    /** Holds a finger on the row of the list as long as a long press takes, then lifts it. */
    private static void longPress(ListView list, int row) {
        // getChildAt counts from the first visible row, so subtracting it turns the adapter
        // position into the child index.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        // The point is the middle of the row, in the list's own coordinates, where the list will
        // hit that row.
        float x = child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting the tap timeout plus the long-press timeout, and 100 ms more, lets the
        // long-press callback run before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The lift, with the same down time, ends the gesture; the final idle runs what it posted.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text in the chat view and taps send: the network error shows, and the text stays unsent. */
    private void assertNotSent(View chat, String text) {
        EditText edit = chat.findViewById(R.id.sendEdit);
        edit.setText(text);
        tap(chat.findViewById(R.id.sendBtn));
        // A failed send shows the network toast, keeps the typed text in the field for another
        // try, and adds nothing to the list.
        assertEquals(main.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(text, edit.getText().toString());
        assertFalse(rows((ListView) chat.findViewById(R.id.circle_text_listview), R.id.chat_text).contains(text));
    }
}
