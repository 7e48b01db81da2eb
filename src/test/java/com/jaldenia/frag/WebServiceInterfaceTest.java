package com.jaldenia.frag;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class WebServiceInterfaceTest {
    @Test
    public void callsPostTheirFormKeysToTheirEndpoints() throws Exception {
        // WebServiceInterface reads its URL setting once, when it first loads: the other tests need the stand-in's.
        StandIn.start();
        // The handler appends an entry before it replies, and each execute blocks until that reply
        // comes. Each entry is therefore recorded before the next call is sent, and the list keeps
        // call order.
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context is bound at "/" so that it catches every path. A call aimed at a wrong
        // endpoint is still recorded and shows up in the assertion diff instead of being lost to a
        // 404.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends no body, which is enough because only the requests are checked.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Retrofit requires a base URL that ends in "/". Each relative endpoint then resolves
            // under /android/, as the expected paths show. The scalars converter lets Call<String>
            // be read as plain text.
            WebServiceInterface service = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/android/")
                    .addConverterFactory(ScalarsConverterFactory.create()).build().create(WebServiceInterface.class);
            // Building the list only creates the Call objects, and nothing is sent until execute.
            // The list order is therefore the request order.
            for (Call<String> call : List.of(service.getUserLogin("m", "p"), service.getDeliveryPendingList("u", "s"),
                    service.getOrderedList("u", "s"), service.getPendingList("s"), service.getDeliveryPendingView("u", "o"),
                    service.getSingleOrderedView("o"), service.getSinglePendingView("o"), service.getOrderedData("o"),
                    service.getDeliveryPendingData("u", "o"), service.getadmin_admin_count_deliver("u", "s"),
                    service.getadmin_admin_count_process("u", "s"), service.getadmin_count_topick("u", "s"),
                    service.getPickData("u", "o"), service.getRemoveData("u", "o"), service.getProductPickFin("u", "o"),
                    service.getOrderCancelData("o", "r"), service.getotpverData("o", "r"), service.getFinDelivery("u", "f"))) {
                // The Response is dropped. execute throws only on an I/O failure, not on an HTTP
                // status.
                call.execute();
            }
        } finally {
            // stop(0) closes at once, and being in finally it frees the port even when a call
            // throws.
            server.stop(0);
        }
        // The key spelling differs between endpoints, for example shopCode against shop_code and
        // userID, userId and user_id. Each expected body pins the exact keys and their order. The
        // single-letter values need no percent-encoding, so the bodies can be compared as plain
        // text.
        assertEquals(List.of("POST /android/delivery_login.php mobile=m&password=p",
                "POST /android/admin_delivery_pending_list.php userID=u&shopCode=s",
                "POST /android/admin_ordered_list.php userID=u&shop_code=s",
                "POST /android/admin_pending_list.php shopCode=s",
                "POST /android/delivery_pending_view.php userID=u&orderNum=o",
                "POST /android/single_ordered_view.php orderNum=o",
                "POST /android/single_pending_view.php orderNum=o",
                "POST /android/ordered_data.php orderNum=o",
                "POST /android/delivery_pending_data.php userID=u&orderNum=o",
                "POST /android/count_deliver.php user_id=u&shopCode=s",
                "POST /android/count_process.php user_id=u&shopCode=s",
                "POST /android/count_topick.php user_id=u&shopCode=s",
                "POST /android/pick_delivery.php userId=u&orderNum=o",
                "POST /android/remove_delivery.php userId=u&orderNum=o",
                "POST /android/product_pick_fin.php userID=u&orderNum=o",
                "POST /android/order_cancel.php orderNumber=o&strReson=r",
                "POST /android/otp_verified.php orderNumber=o&strReson=r",
                "POST /android/final_delivery.php userID=u&finOrderNum=f"), requests);
    }
}
