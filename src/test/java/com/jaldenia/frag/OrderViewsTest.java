/*
 * Robolectric tests of the two order screens, each opened through open with an "order_num" extra.
 * They check the header text, the product rows and their gross amounts, the colour of the order
 * mode card, and that each screen's dialog goes away when the server knows no such order, has no
 * products for it, or answers a call with 500 or an unparseable body.
 */
package com.jaldenia.frag;

import static com.jaldenia.frag.StandIn.rows;
import static com.jaldenia.frag.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that a row opens: an order's header, then its product rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderViewsTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Waits until the order mode view is no longer empty before the header is read.
     */
    static OrderedViewActivity ordered(String orderNum) throws Exception {
        OrderedViewActivity activity = open(OrderedViewActivity.class, orderNum);
        StandIn.idleUntil(() -> !text(activity.getWindow().getDecorView(), R.id.tv_ov_orderMode).isEmpty());
        return activity;
    }

    @Test
    public void orderedViewShowsTheHeaderAndTheProducts() throws Exception {
        OrderedViewActivity activity = ordered("ORD6");
        View header = activity.getWindow().getDecorView();
        assertEquals("ORD6", text(header, R.id.tv_ov_orderedNum));
        assertEquals("\u20b9 40", text(header, R.id.tv_ov_del_charge));
        assertEquals("19-12 / 16-18", text(header, R.id.tv_ov_del_slot));
        assertEquals("15", text(header, R.id.text_wallettransaction));
        // ORD6, a COD order in the delivered list, gets a green mode card; ORD7 below gets yellow.
        assertEquals(activity.getColor(R.color.statusGreen),
                ((CardView) activity.findViewById(R.id.tv_ov_orderModeBg)).getCardBackgroundColor().getDefaultColor());
        List<View> products = rows(activity.findViewById(R.id.orderedViewRecycler));
        assertEquals(2, products.size());
        assertEquals("Apples", text(products.get(0), R.id.tv_productName));
        // The gross is price times quantity, kept at the inputs' combined decimal places.
        assertEquals("25.00", text(products.get(0), R.id.tv_product_gross));

        CardView online = ordered("ORD7").findViewById(R.id.tv_ov_orderModeBg);
        assertEquals(activity.getColor(R.color.statusYellow), online.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void pendingRowOpensItsOrderWithTheProducts() throws Exception {
        Activity main = MainActivityTest.signedIn("7");
        rows(main.findViewById(R.id.rc_delivery_pending)).get(0).findViewById(R.id.cv_delivery_pending_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DeliveryPendingViewActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the Intent the click produced, so its extras are exactly what
        // the pending list sent.
        DeliveryPendingViewActivity activity = Robolectric.buildActivity(DeliveryPendingViewActivity.class, intent).setup().get();
        List<View> products = rows(activity.findViewById(R.id.deliveryPendingViewRecycler));
        View header = activity.getWindow().getDecorView();
        assertEquals("ORD1", text(header, R.id.tv_dp_orderedNum));
        assertEquals("Meera", text(header, R.id.tv_dp_username));
        assertEquals("12 Lake Road", text(header, R.id.tv_dp_address));
        // tv_dp_payment shows total_amount, and tv_dp_paymentMode shows order_statusmode.
        assertEquals("305.00", text(header, R.id.tv_dp_payment));
        assertEquals("COD", text(header, R.id.tv_dp_paymentMode));
        assertEquals(2, products.size());
        assertEquals("Rice", text(products.get(0), R.id.tv_delivery_pending_productName));
        assertEquals("12.50", text(products.get(0), R.id.tv_delivery_pending_productPrice));
        assertEquals("25.00", text(products.get(0), R.id.tv_delivery_pending_product_gross));
        // BigDecimal adds the inputs' scales, so "75" means this row's price and quantity both had
        // no decimals, while "12.50" times a whole quantity keeps two places.
        assertEquals("75", text(products.get(1), R.id.tv_delivery_pending_product_gross));
    }

    @Test
    public void orderScreensTakeTheSpinnerAwayWhenNoOrderOrProductsCome() throws Exception {
        // Stores user 7, whose id both screens send with their requests.
        MainActivityTest.signedIn("7");
        // Each screen maps to its header call and then its product call.
        Map<Class<? extends Activity>, List<String>> screens = Map.of(
                OrderedViewActivity.class, List.of("single_ordered_view.php", "ordered_data.php"),
                DeliveryPendingViewActivity.class, List.of("delivery_pending_view.php", "delivery_pending_data.php"));
        for (Map.Entry<Class<? extends Activity>, List<String>> screen : screens.entrySet()) {
            // An order the server doesn't know, then one without products: status "false".
            for (String orderNum : List.of("ORD9", "ORD2")) {
                open(screen.getKey(), orderNum);
                StandIn.spinnerGoes();
            }
            // For ORD1, each call in turn fails with 500 or answers "Error", which neither the
            // header parser nor the product parser can read.
            for (String call : screen.getValue()) {
                for (int status : new int[] {500, 200}) {
                    try (AutoCloseable bad = StandIn.answer(call, status, "Error")) {
                        open(screen.getKey(), "ORD1");
                        StandIn.spinnerGoes();
                    }
                }
            }
        }
    }

    /**
     * Builds the screen's Intent with the order number and runs it through create, start and
     * resume.
     */
    static <T extends Activity> T open(Class<T> screen, String orderNum) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_num", orderNum)).setup().get();
    }
}
