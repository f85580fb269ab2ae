/*
 * Exercises the order flow end to end: the order form's checks and its hand-off to the payment
 * screen, what the payment screen does when unpaid, paid or facing a down server, and the order
 * history list with its detail screen. The helpers submit, pay and tap build the activities and
 * drive them, and the tests read back the toasts and started intents. Tests share three pieces of
 * state: orders kept by the server under the device id, the static paid flag of PaymentGateway,
 * and the server's outage switch. The last two must be turned off again in a finally block so that
 * later tests start clean.
 */
package com.garnero.garnero;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garnero.garnero.activity.MainActivity;
import com.garnero.garnero.activity.OrderHistoryDetail;
import com.garnero.garnero.activity.OrderInformation;
import com.garnero.garnero.activity.PayUMoneyPayment;
import com.garnero.garnero.utility.MainClass;

import org.junit.Test;
import org.robolectric.Robolectric;

import payment.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderTest extends ShopTestBase {

    /**
     * KEYS and ORDER are parallel: ORDER[i] is the extra expected under KEYS[i], so "Aloe Vera
     * Gel" goes under "ProductName". LastName is the empty string, which the form accepts.
     */
    static final String[] KEYS = {"ProductName", "Amount", "FirstName", "LastName", "Email", "Phone", "Address"};
    static final String[] ORDER = {"Aloe Vera Gel", "220", "Asha", "", "asha@example.com", "+91 98765 43210", "12 Park Road"};

    /**
     * newDevice sets ANDROID_ID to a fresh UUID before each test, so orders posted under this id
     * belong to the current test only.
     */
    static String deviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The fields fill the five inputs in the order of ids, and fewer than five throws
     * ArrayIndexOutOfBoundsException. A null price leaves out the Price extra.
     */
    static Activity submit(String price, String... fields) {
        Intent intent = new Intent(context(), OrderInformation.class).putExtra("Name", ORDER[0]);
        if (price != null) {
            intent.putExtra("Price", price);
        }
        // setup() runs the activity through create, start and resume, so the views exist before
        // their text is set.
        Activity form = Robolectric.buildActivity(OrderInformation.class, intent).setup().get();
        int[] ids = {R.id.etFirstName, R.id.etLastName, R.id.etEmail, R.id.etPhone, R.id.etAddress};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        }
        form.findViewById(R.id.btSubmit).performClick();
        return form;
    }

    /**
     * The payment screen settles its outcome during setup(), so callers must set the gateway
     * answer and the outage before calling this.
     */
    static Activity pay() {
        Intent intent = new Intent(context(), PayUMoneyPayment.class);
        for (int i = 0; i < KEYS.length; i++) {
            intent.putExtra(KEYS[i], ORDER[i]);
        }
        return Robolectric.buildActivity(PayUMoneyPayment.class, intent).setup().get();
    }

    /**
     * row() lays the list out first, so getLeft and getTop hold real positions. The touch lands 5
     * px inside the row's top-left corner, for example at (5, 5) for a row at the top. Press and
     * release share a point and lie 50 ms apart.
     */
    static void tap(RecyclerView rv, int position) {
        View child = row(rv, position);
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void filledOrderFormOpensPaymentWithSevenKeys() {
        // The empty last name still passes, and the amount field shows the price passed in.
        Activity form = submit("220", "Asha", "", "asha@example.com", "+91 98765 43210", "12 Park Road");
        assertEquals("220", ((EditText) form.findViewById(R.id.etAmount)).getText().toString());
        Intent payment = nextStarted(form);
        assertEquals(PayUMoneyPayment.class.getName(), payment.getComponent().getClassName());
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(ORDER[i], payment.getStringExtra(KEYS[i]));
        }
    }

    @Test
    public void orderFormRejectsEmptyOrMalformedFields() {
        // Each row breaks one thing while the rest stay valid: an empty first name, an email with
        // no domain, a phone with letters, an empty address, and no Price extra at all.
        String[][] cases = {{"220", "", "L", "asha@example.com", "98765", "Road"},
                {"220", "Asha", "L", "asha@", "98765", "Road"},
                {"220", "Asha", "L", "asha@example.com", "call me", "Road"},
                {"220", "Asha", "L", "asha@example.com", "98765", ""},
                {null, "Asha", "L", "asha@example.com", "98765", "Road"}};
        for (String[] c : cases) {
            Activity form = submit(c[0], c[1], c[2], c[3], c[4], c[5]);
            assertEquals("Please fill the Required Field", toast());
            // A null intent shows the form opened no payment screen after rejecting the input.
            assertNull(nextStarted(form));
        }
    }

    @Test
    public void unpaidPaymentFailsAndPostsNothing() {
        Activity payment = pay();
        assertEquals("Payment Failed", toast());
        assertTrue(payment.isFinishing());
        // The device id is fresh and nothing was paid, so the server's history answer for it
        // reports no orders.
        assertEquals("[{\"true_false\": false}]",
                new MainClass(context()).postURL(URL + "order_history.php", "mobile_id=" + deviceId()));
    }

    @Test
    public void paidOrderIsPostedThenListedInOrderHistory() {
        // The paid flag is static, so it is cleared in finally even when pay() throws; otherwise
        // later tests would be paid.
        PaymentGateway.answerPaidForTests(true);
        Activity payment;
        try {
            payment = pay();
        } finally {
            PaymentGateway.answerPaidForTests(false);
        }
        assertEquals("Order Placed", toast());
        Intent next = nextStarted(payment);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the intent the payment screen started. Its first history
        // row shows the order just posted under this device id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View order = row(list(shown(main), R.id.rvList), 0);
        assertEquals("Aloe Vera Gel", text(order, R.id.tvProductName));
        assertEquals("12 Park Road", text(order, R.id.tvAddress));
    }

    @Test
    public void paidOrderWithServerDownSaysUnavailable() {
        PaymentGateway.answerPaidForTests(true);
        outage(true);
        try {
            pay();
        } finally {
            // The outage is switched off before the paid flag is reset, and both are reset even on
            // failure. The toast check comes after, since the latest toast stays recorded.
            outage(false);
            PaymentGateway.answerPaidForTests(false);
        }
        assertEquals("Service Temporarily Unavailable", toast());
    }

    @Test
    public void orderHistoryListsThisDeviceAndRowOpensDetail() {
        MainClass mainClass = new MainClass(context());
        for (String product : new String[]{"Neem Capsules", "Aloe Vera Gel"}) {
            // The body is form-encoded: spaces become '+' and '@' becomes %40. Neem Capsules is
            // posted first and Aloe Vera Gel second, and the test expects Aloe Vera Gel at row 1.
            mainClass.postURL(URL + "place_order.php", "mobile_id=" + deviceId() + "&product_name=" + product.replace(' ', '+')
                    + "&amount=99&first_name=Asha&last_name=Rao&email=a%40b.in&phone=98765&address=Road");
        }
        MainActivity main = openMain("3");
        RecyclerView rv = list(shown(main), R.id.rvList);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(text(row(rv, 1), R.id.tvDate).matches("Order on : \\d{4}-\\d{2}-\\d{2}"));

        // Tapping row 1 must open the detail screen for that order, carrying its product and last
        // name as extras.
        tap(rv, 1);
        Intent intent = nextStarted(main);
        assertEquals(OrderHistoryDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("Aloe Vera Gel", intent.getStringExtra("ProductName"));
        assertEquals("Rao", intent.getStringExtra("LastName"));
        Activity detail = Robolectric.buildActivity(OrderHistoryDetail.class, intent).setup().get();
        assertTrue(text(detail.findViewById(android.R.id.content), R.id.tvDetail).contains("Product : Aloe Vera Gel"));
    }

    @Test
    public void orderHistoryWithoutOrdersOrServerSaysSo() {
        openMain("3");
        // trim() drops whitespace around the toast text. The second call finds the server down, so
        // its toast replaces the first.
        assertEquals("No Order Placed", toast().trim());
        openMainWhileServerDown("3");
        assertEquals("Service Temporarily Unavailable", toast());
    }
}
