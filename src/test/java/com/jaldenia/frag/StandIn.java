package com.jaldenia.frag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;

/**
 * Starts the backend stand-in once for all the tests, on data whose due times are relative to
 * now, and points the app at it, before WebServiceInterface reads its setting.
 */
final class StandIn {
    static HttpServer server;

    static void start() throws IOException {
        if (System.getProperty("frag.url") == null) {
            String order = "|SHOP1|%s|%s|31|41|2026-12-18 09:00:00|2026-12-%s|2026-12-17|%s|%s|%s|40|Meera|9800000001|m@mail.example|12 Lake Road|19-12|16-18|%s";
            Path data = Files.createTempDirectory("frag").resolve("data.txt");
            Files.writeString(data, String.join("\n", "users", "mobile|password|id|shop_code",
                    "9000000001|1234|7|SHOP1", "9000000002|5678|8|SHOP1", "9000000003|9999|9|SHOP1", "",
                    "orders", "od_id|order_num|shop_code|delivery_user|delivery_status|user_id|add_id|time|del_process_date|del_delivery_date"
                            + "|est_del_time|total_amount|order_statusmode|delivery_charge|username|mobile|email|address|slot_delv_date|slot_delv_timing|wallet_trx_amt",
                    "1|ORD1" + String.format(order, 7, "pending", "11", due(Calendar.DAY_OF_MONTH, 1), "305.00", "COD", "0"),
                    "2|ORD2" + String.format(order, 7, "pending", "12", due(Calendar.DAY_OF_MONTH, 3), "110.00", "Online", "0"),
                    "3|ORD3" + String.format(order, 7, "pending", "13", due(Calendar.HOUR, -1), "90.00", "COD", "0"),
                    "4|ORD4" + String.format(order, 9, "pending", "14", due(Calendar.DAY_OF_MONTH, 1), "70.00", "COD", "0"),
                    "5|ORD5" + String.format(order, 9, "pending", "15", due(Calendar.DAY_OF_MONTH, 1), "80.00", "COD", "0"),
                    "6|ORD6" + String.format(order, 7, "delivered", "16", due(Calendar.DAY_OF_MONTH, -1), "105.00", "COD", "15"),
                    "7|ORD7" + String.format(order, 7, "delivered", "17", due(Calendar.DAY_OF_MONTH, -1), "60.00", "Online", "20"), "",
                    "products", "order_num|product_name|quantity|product_price|product_image",
                    "ORD1|Rice|2|12.50|rice.png", "ORD1|Milk|3|25|milk.png", "ORD6|Apples|2|12.50|apples.png", "ORD6|Milk|1|25|milk.png", ""));
            serve(data);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jaldenia.frag.com.squareup.picasso");
    }

    /** Starts the stand-in on a data file and points both settings at it. */
    static void serve(Path data) throws IOException {
        server = Backend.start(0, data);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("frag.image", host + "/adm/image/product/");
        System.setProperty("frag.url", host + "/android/");
    }

    /** Has the stand-in answer one call with this status and body instead, until closed. */
    static AutoCloseable answer(String call, int status, String body) {
        HttpContext context = server.createContext("/android/" + call, exchange -> {
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        return () -> server.removeContext(context);
    }

    /** Waits until the progress dialog that was shown last is gone. */
    static void spinnerGoes() throws InterruptedException {
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static String due(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    /** Runs the main looper, where Retrofit hands its answers, until done holds or 5 s pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The rows that a list shows, once its answer has come. */
    static List<View> rows(RecyclerView recycler) throws InterruptedException {
        idleUntil(() -> recycler.getAdapter() != null);
        layOut(recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /** Lays a view out on a tall screen, so that a list binds all its rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
