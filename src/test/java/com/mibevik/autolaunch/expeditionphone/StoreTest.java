/*
 * Drives the software store screens under Robolectric against the web service reached through the
 * HTTP proxy properties: soft info, cart, orders, software packages and payment. Every test begins
 * from a logged-in main activity with a serial number stored. Each later screen is built from the
 * intent the previous one started, through follow, so the chain of screens is the one the app
 * itself launches. Background answers arrive on the main looper, so tests either poll with waitFor
 * or idle the looper before asserting. started empties the started-activity queue after each read,
 * so later lookups see only new starts.
 */
package com.mibevik.autolaunch.expeditionphone;

import static android.os.Looper.getMainLooper;
import static com.mibevik.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.Host;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MakeBillActivity;
import com.mibevik.expeditionphone.OfflinePaymentActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.ProductService;

import com.paypal.android.MEP.PayPalActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Also the Context of every info intent, so infoIntent needs startLoggedIn to have run first.
     */
    private MainActivity main;

    @Before
    public void startLoggedIn() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What a login of the stand-in's seeded user stores.
        Host.logIn(main, Host.DEMO);
        // The serial number goes under the same key that AccountTest's panel reads and writes.
        MySharedPreferences.setString(main, "serialNoKey", "968790000001");
        shadowOf(main).clearNextStartedActivities(); // the first start's login screen
    }

    @Test
    public void infoShowsTheSoftAndOpensItsDocuments() {
        Activity info = info(SoftInfoActivity.class, "103", "AUDI", "Audi", "V12.30", "5301", 1);
        // The screen shows a dialog while it loads the soft, and the wait ends when that dialog
        // closes. It relies on a dialog having been shown, since getLatestDialog has nothing to
        // return otherwise.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Audi", text(info, R.id.softName));
        assertEquals("V12.30", text(info, R.id.softVer));
        info.findViewById(R.id.softJies).performClick();
        Intent pdf = started(info);
        assertEquals("application/pdf", pdf.getType());
        // The document path is built from the package id and the version, AUDI and V12.30 here,
        // and the file must really exist on disk.
        assertTrue(pdf.getData().getPath().endsWith("DOCUMENT/AUDI/V12.30/INTRODUCTION.PDF"));
        assertTrue(new File(pdf.getData().getPath()).isFile());
        // A soft without documents.
        Activity benz = info(SoftInfoActivity.class, "104", "BENZ", "Benz", "V11.05", "5401", 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // For a soft with no documents, the screen warns as soon as it has loaded, and the
        // instructions button then reports a missing file.
        assertEquals(benz.getString(R.string.soft_doc_null), ShadowToast.getTextOfLatestToast());
        benz.findViewById(R.id.softShuoming).performClick();
        assertEquals(benz.getString(R.string.main_file_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartOrdersTheTickedRowsAndTheFreeOrderCompletes() {
        MainActivity.country = "CN"; // Alipay's country, where a free order is completed
        // This is the SoftInfoActivity of com.mibevik.expeditionphone, opened with purchased -1.
        // Its price arrives asynchronously, hence the wait below.
        Activity audi = info(com.mibevik.expeditionphone.SoftInfoActivity.class, "103", "AUDI", "Audi",
                "V12.30", "5301", -1);
        waitFor(() -> text(audi, R.id.softPrice).length() > 0);
        // The price shows two decimals followed by the currency string, so a price of 30 appears
        // as 30.00 plus R.string.USD.
        assertEquals("30.00" + audi.getString(R.string.USD), text(audi, R.id.softPrice));
        audi.findViewById(R.id.toSppCar).performClick();
        assertEquals(audi.getString(R.string.soft_add_success), ShadowToast.getTextOfLatestToast());
        // A second add of the same soft is refused with the buy-now toast instead of adding a
        // duplicate row. The two-row count below confirms this: Audi plus EOBD2 gives 2 rows, not
        // 3.
        audi.findViewById(R.id.toSppCar).performClick();
        assertEquals(audi.getString(R.string.soft_buy_now), ShadowToast.getTextOfLatestToast());
        Activity eobd = info(com.mibevik.expeditionphone.SoftInfoActivity.class, "101", "EOBD2", "EOBD2",
                "V10.20", "5102", -1);
        waitFor(() -> text(eobd, R.id.softPrice).length() > 0);
        eobd.findViewById(R.id.toSppCar).performClick();
        // The add on the EOBD2 screen started the cart, which loads its rows asynchronously.
        Activity cart = follow(eobd);
        ListView rows = cart.findViewById(R.id.listview);
        waitFor(() -> rows.getCount() == 2);
        // Ticking row 0 and deleting it leaves 1 row. Ticking the survivor and ordering then takes
        // it out of the cart, leaving 0.
        tick(rows, 0);
        cart.findViewById(R.id.delete).performClick();
        waitFor(() -> rows.getCount() == 1);
        tick(rows, 0);
        cart.findViewById(R.id.creatOrder).performClick();
        // Ordering ends by starting the order list, and only then is the cart expected to be
        // empty.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(0, rows.getCount());
        ListView orders = orderList(cart, "ACTION_CREATEORDER");
        // The pay button of the unpaid EOBD2 row opens the order details screen.
        unpaidRow(orders, "EOBD2").findViewById(R.id.payBtn).performClick();
        Activity details = follow(cart);
        details.findViewById(R.id.taobao).performClick();
        // Once the free order is completed, this button ends in SoftwareOptionsActivity rather
        // than in a payment screen.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(com.mibevik.expeditionphone.SoftwareOptionsActivity.class.getName(),
                started(details).getComponent().getClassName());
    }

    @Test
    public void infoHearsTheCartOnceAndNoMoreWhenClosed() {
        // Built through a controller so that the lifecycle can be driven step by step.
        ActivityController<SoftInfoActivity> info = Robolectric.buildActivity(SoftInfoActivity.class,
                infoIntent(SoftInfoActivity.class, "103", "AUDI", "Audi", "V12.30", "5301", 1)).setup();
        info.pause().stop().restart().resume(); // the user leaves the screen and comes back
        // The restart and resume must not register the cart receiver a second time.
        assertEquals(1, cartListeners());
        info.pause().stop().destroy();
        // Destroy must unregister the receiver, or a closed screen would still hear cart changes.
        assertEquals(0, cartListeners());
    }

    @Test
    public void aSoftWithoutAPriceShowsNone() {
        Activity volvo = info(com.mibevik.expeditionphone.SoftInfoActivity.class, "106", "VOLVO", "Volvo",
                "V10.00", "5601", -1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A soft the web service has no price for leaves the price view empty once loading has
        // ended.
        assertEquals("", text(volvo, R.id.softPrice));
    }

    @Test
    public void cartRowsDeletedWhileTheListIsDrawnLeaveAWorkingList() throws InterruptedException {
        Activity cart = tickedCart();
        ListView rows = cart.findViewById(R.id.listview);
        cart.findViewById(R.id.delete).performClick();
        // Polls at most 200 times 10 ms, about 2 s, while the main looper is idle. It stops as
        // soon as the background reread posts its result to the looper.
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // the cart is read again
        }
        rows.layout(0, 0, 480, 480); // the list is laid out anew meanwhile
        // The list must still settle on 1 row after a layout pass ran between the deletion and the
        // posted update.
        waitFor(() -> rows.getCount() == 1);
    }

    @Test
    public void anOrderThatTimesOutAfterOneThatWasMadeLeavesTheCartAsItIs() throws IOException {
        Activity cart = tickedCart();
        ListView rows = cart.findViewById(R.id.listview);
        cart.findViewById(R.id.creatOrder).performClick();
        // The first order takes the ticked row and leaves 1. The call to started below drops the
        // order list it opened, so the later null check sees only new starts.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null && rows.getCount() == 1);
        started(cart);
        tick(rows, 0);
        String proxyPort = System.getProperty("http.proxyPort");
        int timeout = ProductService.timeout;
        // Port 0 picks a free port on loopback. The OS completes connections to it, but nothing
        // reads or answers, so requests sent there through the proxy property hang until the
        // timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort())); // no answer comes
            // 300 ms keeps the wait short. This static and the proxy port are global state,
            // restored in finally so that later tests reach the web service again.
            ProductService.timeout = 300;
            cart.findViewById(R.id.creatOrder).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            ProductService.timeout = timeout;
        }
        // The timeout toast is posted to the main looper, so the looper is run before asserting.
        shadowOf(getMainLooper()).idle();
        assertEquals(cart.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
        // No new screen and the remaining row still in the cart show that the timed-out order
        // changed nothing.
        assertNull(shadowOf(cart).peekNextStartedActivity());
        assertEquals(1, rows.getCount());
    }

    @Test
    public void packageOrderShowsInTheOrderListUntilCancelled() {
        Activity packs = Robolectric.buildActivity(SoftPackActivity.class).setup().get();
        ListView packList = packs.findViewById(R.id.packListView);
        waitFor(() -> packList.getAdapter() != null);
        // The package list comes from the web service and holds two packs.
        assertEquals(2, packList.getCount());
        tick(packList, 1); // pick one of three
        Activity select = follow(packs);
        ListView programs = select.findViewById(R.id.selectListview);
        select.findViewById(R.id.creatOrder).performClick();
        // Ordering with no program ticked is refused, and the toast names how many programs must
        // be picked, here 1.
        assertEquals(select.getString(R.string.buy_softwarepackage) + ":1", ShadowToast.getTextOfLatestToast());
        tick(programs, 2);
        // The counter shows ticked programs over available ones, 1 of 3.
        assertEquals("1/3", text(select, R.id.statistics));
        select.findViewById(R.id.creatOrder).performClick();
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(select.getString(R.string.soft_order_right), ShadowToast.getTextOfLatestToast());
        ListView orders = orderList(select, "ACTION_SOFTPACKAGE");
        // Package orders use their own adapter, whose rows show the price as 30.0 followed by a
        // space and the currency, unlike the 30.00 of the info screen.
        assertTrue(orders.getAdapter() instanceof com.mibevik.autolaunch.adapter.SpaceOrderAdapter);
        View row = unpaidRow(orders, "Oil reset");
        assertEquals("30.0 " + select.getString(R.string.USD), text(row, R.id.expense));
        // Cancelling reloads the list with a new adapter, so the wait compares the adapter's
        // identity with the old one. unpaidRow then finds no row for the cancelled order.
        ListAdapter before = orders.getAdapter();
        row.findViewById(R.id.cancel).performClick();
        waitFor(() -> orders.getAdapter() != before);
        assertNull(unpaidRow(orders, "Oil reset"));
    }

    @Test
    public void paymentStandInsAnswerNotPaid() {
        Activity info = info(SoftInfoActivity.class, "103", "AUDI", "Audi", "V12.30", "5301", 0);
        // With purchased 0, this button leads to the order list opened with ACTION_CHECKORDERS.
        info.findViewById(R.id.toPay).performClick();
        ListView orders = orderList(info, "ACTION_CHECKORDERS");
        unpaidRow(orders, "Audi").findViewById(R.id.payBtn).performClick();
        Intent order = started(info);
        // The order intent is kept and built twice below, once per MainActivity.country value,
        // because each country gives the screen a different set of payment buttons.
        assertEquals(SoftOrderInfoActivity.class.getName(), order.getComponent().getClassName());

        MainActivity.country = "CN"; // Alipay, offline payment and invoices
        Activity alipay = Robolectric.buildActivity(SoftOrderInfoActivity.class, order).setup().get();
        assertEquals("demo", text(alipay, R.id.show_name));
        assertEquals("201305060002", text(alipay, R.id.orderID));
        alipay.findViewById(R.id.taobao).performClick();
        // The payment asks for confirmation first. Its answer comes back as an alert whose message
        // the test waits for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> alipay.getString(R.string.pay_faild).equals(dialogMessage()));
        alipay.findViewById(R.id.bill).performClick();
        waitFor(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        Intent bill = started(alipay);
        assertEquals(MakeBillActivity.class.getName(), bill.getComponent().getClassName());
        // The invoice screen receives the order number as orderSn.
        assertEquals("201305060002", bill.getStringExtra("orderSn"));
        alipay.findViewById(R.id.huikuan).performClick();
        assertEquals(OfflinePaymentActivity.class.getName(), started(alipay).getComponent().getClassName());

        MainActivity.country = "US"; // PayPal
        Activity paypal = Robolectric.buildActivity(SoftOrderInfoActivity.class, order).setup().get();
        ViewGroup button = paypal.findViewById(R.id.paypal);
        // The payment button is added to this container asynchronously, so the test waits for its
        // first child.
        waitFor(() -> button.getChildCount() > 0);
        button.getChildAt(0).performClick();
        Intent checkout = started(paypal);
        // PayPalActivity is built from the checkout intent, and its result code is handed back to
        // the order screen the way the system delivers a finished activity's result. That result
        // ends in the pay_faild toast.
        Activity answer = Robolectric.buildActivity(PayPalActivity.class, checkout).setup().get();
        shadowOf(paypal).receiveResult(checkout, shadowOf(answer).getResultCode(), null);
        assertEquals(paypal.getString(R.string.pay_faild), ShadowToast.getTextOfLatestToast());
    }

    /** The cart that the info screens' cart button filled with Audi and EOBD2, its first row ticked. */
    private Activity tickedCart() {
        // The loop ends holding EOBD2's screen, whose add started the cart that follow then
        // builds. Each add first waits for the price, as the cart test does.
        Activity info = null;
        for (String[] soft : new String[][] {{"103", "AUDI", "Audi", "V12.30", "5301"},
                {"101", "EOBD2", "EOBD2", "V10.20", "5102"}}) {
            Activity screen = info(com.mibevik.expeditionphone.SoftInfoActivity.class, soft[0], soft[1], soft[2],
                    soft[3], soft[4], -1);
            waitFor(() -> text(screen, R.id.softPrice).length() > 0);
            screen.findViewById(R.id.toSppCar).performClick();
            info = screen;
        }
        Activity cart = follow(info);
        ListView rows = cart.findViewById(R.id.listview);
        waitFor(() -> rows.getCount() == 2);
        tick(rows, 0);
        return cart;
    }

    /** How many receivers hear that the cart changed. */
    private static long cartListeners() {
        // Counts receivers registered on the application whose intent filter lists STATE_CHANGED.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("STATE_CHANGED")).count();
    }

    private static String dialogMessage() {
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The order list that the screen opened with that action, once it has the orders. */
    private static ListView orderList(Activity from, String action) {
        // Fails the test if the list was started with another action. The adapter is set only once
        // the orders have loaded, hence the wait.
        Activity list = follow(from);
        assertEquals(action, list.getIntent().getAction());
        ListView orders = list.findViewById(R.id.orderListView);
        waitFor(() -> orders.getAdapter() != null);
        return orders;
    }

    /** The row of an unpaid order (its pay button shows) of that name. */
    private static View unpaidRow(ListView orders, String name) {
        // Each row is made by the adapter with no view to reuse, so it reflects the current data
        // whether or not the list has laid it out. The method returns null when no row matches,
        // which the cancel check relies on.
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            if (text(row, R.id.buySoftware).equals(name) && row.findViewById(R.id.payBtn).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        return null;
    }

    private static void tick(ListView rows, int position) {
        // Clicks with the adapter's own view for that row and uses the position as the id. Idling
        // the main looper afterwards runs what the click posted before the next assertion.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The last screen the app started; the queue (the application's) is emptied. */
    private static Intent started(Activity from) {
        // The result is null if nothing was started. Clearing afterwards drops the rest of the
        // queue, so a later call sees only newer starts.
        Intent last = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return last;
    }

    private static Activity follow(Activity from) {
        Intent next = started(from);
        try {
            // Builds whichever activity the intent names, taking it through setup up to resume. A
            // class that cannot be loaded fails the test as an AssertionError.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity info(Class<? extends Activity> screen, String softId, String packageId, String name,
            String version, String detailId, int purchased) {
        return Robolectric.buildActivity(screen, infoIntent(screen, softId, packageId, name, version, detailId,
                purchased)).setup().get();
    }

    private Intent infoIntent(Class<? extends Activity> screen, String softId, String packageId, String name,
            String version, String detailId, int purchased) {
        // The DTO travels as the dto extra. Language id, file size and update time are the same
        // for every soft.
        X431PadSoftDTO dto = new X431PadSoftDTO();
        dto.setSoftId(softId);
        dto.setSoftPackageID(packageId);
        dto.setSoftName(name);
        dto.setVersionNo(version);
        dto.setVersionDetailId(detailId);
        dto.setLanId("1001");
        dto.setFileSize("40960");
        dto.setSoftUpdateTime("2013-03-15 00:00:00");
        // The icon extra is icon_ plus the lowercased name, so Audi gives icon_audi. purchased
        // takes 1, 0 or -1 in these tests.
        return new Intent(main, screen).putExtra("dto", dto).putExtra("softName", name)
                .putExtra("icon", "icon_" + name.toLowerCase()).putExtra("purchased", purchased);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id does not belong to a TextView, here and in the
        // Activity overload.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
