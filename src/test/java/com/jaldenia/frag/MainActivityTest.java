/*
 * Robolectric tests of both list fragments inside MainActivity. signedIn stores a user id and shop
 * code, then builds the activity so that NotificationFragment shows that user's pending orders;
 * the tests read the laid-out rows, tap buttons, advance the main looper's clock for the
 * countdown, and use StandIn.answer to make single calls fail. Users 7, 8 and 9 have different
 * queues: 7 has pending and delivered orders, 8 has none, and the removal test empties 9's queue.
 */
package com.jaldenia.frag;

import static com.jaldenia.frag.StandIn.rows;
import static com.jaldenia.frag.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The two lists, as MainActivity shows them for the signed-in delivery user.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * The preferences go in before the activity is built, so they are in place when its first
     * fragment starts.
     */
    static MainActivity signedIn(String id) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());
        preferenceHelper.setId(id);
        preferenceHelper.setShopCode("SHOP1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pendingOrdersShowFirstOneRowEach() throws Exception {
        List<View> rows = rows(signedIn("7").findViewById(R.id.rc_delivery_pending));
        assertEquals(3, rows.size());
        assertEquals("ORD2", text(rows.get(1), R.id.tv_cg_delivery_pending_show_order));
        assertEquals("2026-12-12", text(rows.get(1), R.id.tv_cg_delivery_pending_order_date));
        assertEquals("110.00", text(rows.get(1), R.id.tv_delivery_pending_order_price));
        assertEquals("Online", text(rows.get(1), R.id.tv_delivery_pending_payment_type));
    }

    @Test
    public void countdownRunsGreenForTomorrowAndStaysRedOtherwise() throws Exception {
        MainActivity activity = signedIn("7");
        List<View> rows = rows(activity.findViewById(R.id.rc_delivery_pending));
        // Runs the main looper's pending work before the first countdown reading.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tomorrow = rows.get(0).findViewById(R.id.tv_cg_delivery_pending_est_time);
        String first = tomorrow.getText().toString();
        // The pattern accepts hours 23 or 24 as the distance to tomorrow's estimated time.
        assertTrue(first, first.matches("2[34]:\\d\\d:\\d\\d"));
        assertEquals(activity.getColor(R.color.statusGreen), tomorrow.getCurrentTextColor());
        // Advancing the looper's clock by one second must change the shown text, so the countdown
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(first, tomorrow.getText().toString());
        // Rows 1 and 2 hold an estimated time on another day or already past; both show zeros in
        // red.
        for (View otherDayOrPast : rows.subList(1, 3)) {
            TextView estTime = otherDayOrPast.findViewById(R.id.tv_cg_delivery_pending_est_time);
            assertEquals("00:00:00", estTime.getText().toString());
            assertEquals(activity.getColor(R.color.statusRed), estTime.getCurrentTextColor());
        }
        // The first row, bound again to the past order, no longer shows tomorrow's countdown.
        RecyclerView recycler = activity.findViewById(R.id.rc_delivery_pending);
        ((DeliveryPendingListAdapter) recycler.getAdapter()).onBindViewHolder(
                (DeliveryPendingListAdapter.MyViewHolder) recycler.getChildViewHolder(rows.get(0)), 2);
        // A tick after the rebinding must not bring the old countdown back into the reused view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:00", tomorrow.getText().toString());
    }

    @Test
    public void removingTakesTheOrderOffTheQueueAndShowsARefusal() throws Exception {
        // User 9's first row is removed below, leaving only ORD5.
        RecyclerView recycler = signedIn("9").findViewById(R.id.rc_delivery_pending);
        List<View> rows = rows(recycler);
        // Meanwhile ORD5 leaves this user's queue on the server.
        WebServiceInterface service = new Retrofit.Builder().baseUrl(WebServiceInterface.URL)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(WebServiceInterface.class);
        // A direct, synchronous call removes ORD5 on the server side while the list still shows
        // it.
        assertTrue(service.getRemoveData("9", "ORD5").execute().body().contains("\"true\""));

        // Removing the first row succeeds: the list keeps only ORD5, the dialog goes and no toast
        // appears.
        rows.get(0).findViewById(R.id.btn_remove_queue).performClick();
        assertEquals(List.of("ORD5"), orderNumbers(rows(recycler)));
        StandIn.spinnerGoes();
        assertNull(ShadowToast.getLatestToast());

        // Removing ORD5 now draws the server's refusal message, yet the row still leaves the list.
        rows(recycler).get(0).findViewById(R.id.btn_remove_queue).performClick();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Order ORD5 is not in your queue", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recycler.getAdapter().getItemCount());
        // The stand-in lists neither order for this user any more.
        View empty = signedIn("9").findViewById(R.id.notifianimationView);
        StandIn.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedOrUnreadableAnswersTakeTheSpinnerAway() throws Exception {
        // "Error" is no JSON: with status 200 it reaches the parsers.
        for (int status : new int[] {500, 200}) {
            // A fresh activity for each status, so that each pass starts with user 7's rows.
            MainActivity activity = signedIn("7");
            try (AutoCloseable remove = StandIn.answer("remove_delivery.php", status, "Error")) {
                // A bad answer to the remove call must still take the dialog away.
                rows(activity.findViewById(R.id.rc_delivery_pending)).get(0).findViewById(R.id.btn_remove_queue).performClick();
                StandIn.spinnerGoes();
            }
            try (AutoCloseable pending = StandIn.answer("admin_delivery_pending_list.php", status, "Error");
                    AutoCloseable delivered = StandIn.answer("admin_ordered_list.php", status, "Error")) {
                // Both list endpoints fail: first the pending list, then, after the tap, the
                // delivered list must drop the dialog.
                MainActivity failed = signedIn("7");
                StandIn.spinnerGoes();
                failed.findViewById(R.id.btn_delivered).performClick();
                // The delivered fragment's recycler appears only after the asynchronous fragment
                // commit.
                StandIn.idleUntil(() -> failed.findViewById(R.id.orderedListRecycler) != null);
                StandIn.spinnerGoes();
            }
        }
    }

    @Test
    public void userWithNoOrdersSeesTheEmptyStateInBothLists() throws Exception {
        // User 8 has no orders: each list shows its empty view and never gets an adapter.
        MainActivity activity = signedIn("8");
        View pendingEmpty = activity.findViewById(R.id.notifianimationView);
        StandIn.idleUntil(() -> pendingEmpty.getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) activity.findViewById(R.id.rc_delivery_pending)).getAdapter());
        activity.findViewById(R.id.btn_delivered).performClick();
        StandIn.idleUntil(() -> activity.findViewById(R.id.delifianimationView) != null
                && activity.findViewById(R.id.delifianimationView).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) activity.findViewById(R.id.orderedListRecycler)).getAdapter());
    }

    @Test
    public void deliveredOrdersShowOnDemandAndOpenTheirDetails() throws Exception {
        MainActivity activity = signedIn("7");
        activity.findViewById(R.id.btn_delivered).performClick();
        StandIn.idleUntil(() -> activity.findViewById(R.id.orderedListRecycler) != null);
        List<View> rows = rows(activity.findViewById(R.id.orderedListRecycler));
        assertEquals(2, rows.size());
        assertEquals("ORD6", text(rows.get(0), R.id.tv_cg_show_order));
        assertEquals("2026-12-17", text(rows.get(0), R.id.tv_cg_comple_order_date));
        assertEquals("105.00", text(rows.get(0), R.id.tv_order_price));
        assertEquals("COD", text(rows.get(0), R.id.tv_payment_type));

        // The second delivered row opens OrderedViewActivity with the same "order_num" extra that
        // DeliveryPendingViewActivity reads.
        rows.get(1).findViewById(R.id.cv_ordered_list).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderedViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ORD7", intent.getStringExtra("order_num"));
    }

    /**
     * Collects each pending row's order number text, in row order.
     */
    static List<String> orderNumbers(List<View> rows) {
        List<String> orderNumbers = new ArrayList<>();
        for (View row : rows) {
            orderNumbers.add(text(row, R.id.tv_cg_delivery_pending_show_order));
        }
        return orderNumbers;
    }
}
