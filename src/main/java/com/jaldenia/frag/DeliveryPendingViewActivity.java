/*
 * Shows one pending order for the signed-in user in two chained requests. onCreate reads the order
 * number and the stored user id, enqueues the header request and puts up a progress dialog; fetch
 * passes each raw String body to a parser chosen by its header flag. deliveryPendingView fills the
 * header views and, only on status "true", enqueues the product request, which deliveryPendingData
 * turns into adapter rows. The shared dialog stays up across both requests and is dismissed on
 * every path that ends the chain: an HTTP error, a null body, a thrown exception, a network
 * failure, a header status other than "true", or the end of the product parse.
 */
package com.jaldenia.frag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The pending twin of OrderedViewActivity: one order of the signed-in user's queue. The header is
 * fetched first, and the product rows only after the header parses with status "true".
 */
public class DeliveryPendingViewActivity extends AppCompatActivity {

    /**
     * Gets its adapter and layout manager only when the product list parses with status "true";
     * otherwise it stays empty.
     */
    RecyclerView deliveryPendingViewRecycler;

    TextView orderNum, time, username, mobile, address, total, paymentMode;

    /**
     * Both ids are sent with each of the two requests, so they must be set before the first
     * enqueue.
     */
    String orderId;
    String userId;
    /**
     * Kept as a field because deliveryPendingView builds the second request from it.
     */
    WebServiceInterface webServiceInterface;
    DeliveryPendingAllListAdapter deliveryPendingAllListAdapter;

    /**
     * Shared by both callbacks; only the last step of the chain, or a failure, dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_pending_view);

        deliveryPendingViewRecycler = findViewById(R.id.deliveryPendingViewRecycler);
        orderNum = findViewById(R.id.tv_dp_orderedNum);
        time = findViewById(R.id.tv_dp_time);
        username = findViewById(R.id.tv_dp_username);
        mobile = findViewById(R.id.tv_dp_mobile);
        address = findViewById(R.id.tv_dp_address);
        total = findViewById(R.id.tv_dp_payment);
        paymentMode = findViewById(R.id.tv_dp_paymentMode);

        // Precondition: the starting Intent carries extras with "order_num", as the pending list's
        // click and OrderViewsTest.open provide.
        orderId = getIntent().getExtras().getString("order_num");
        // An empty string when nobody has logged in, since PreferenceHelper defaults to "".
        userId = new PreferenceHelper(this).getId();

        // The scalars converter hands bodies over as raw Strings, which the parsers below read
        // with org.json.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).
                addConverterFactory(ScalarsConverterFactory.create()).build();
        webServiceInterface = retrofit.create(WebServiceInterface.class);
        // Only enqueued: the callback runs on the main thread after the dialog below exists.
        fetch(webServiceInterface.getDeliveryPendingView(userId, orderId), true);

        progressDialog = new ProgressDialog(DeliveryPendingViewActivity.this);
        // The layout is swapped in after show(), and the window is made transparent so that only
        // progress_dialog's content is visible.
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

    /**
     * Hands the raw String body to the header or to the product rows parser.
     */
    private void fetch(Call<String> stringCall, final boolean header) {
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            if (header) {
                                deliveryPendingView(response.body());
                            } else {
                                deliveryPendingData(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private void deliveryPendingView(String responseString) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        // optString gives "" for a missing status, so such a body counts as a refusal instead of
        // throwing.
        if (jsonObject.optString("status").equals("true")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Each element overwrites the same views, so with several elements the last one shows;
            // an empty array leaves them unset yet still fetches the products.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                orderNum.setText(jsonObject1.getString("order_num"));
                time.setText(jsonObject1.getString("time"));
                username.setText(jsonObject1.getString("username"));
                mobile.setText(jsonObject1.getString("mobile"));
                address.setText(jsonObject1.getString("address"));
                total.setText(jsonObject1.getString("total_amount"));
                // order_statusmode fills the payment mode view; for ORD1 it reads "COD".
                paymentMode.setText(jsonObject1.getString("order_statusmode"));
            }
            // The dialog stays up here; deliveryPendingData dismisses it when the products arrive.
            fetch(webServiceInterface.getDeliveryPendingData(userId, orderId), false);
        } else {
            progressDialog.dismiss();
        }
    }

    private void deliveryPendingData(String responseString) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject.optString("status").equals("true")) {
            ArrayList<DeliveryPendingAllListModelRecycler> deliveryPendingAllListModelRecyclerArrayList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                DeliveryPendingAllListModelRecycler deliveryPendingAllListModelRecycler = new DeliveryPendingAllListModelRecycler();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // getString throws on a missing key, so one bad row drops the whole list and no
                // adapter is set.
                deliveryPendingAllListModelRecycler.setProductName(jsonObject1.getString("product_name"));
                deliveryPendingAllListModelRecycler.setQuantity(jsonObject1.getString("quantity"));
                deliveryPendingAllListModelRecycler.setPrice(jsonObject1.getString("product_price"));
                deliveryPendingAllListModelRecycler.setImage(jsonObject1.getString("product_image"));
                deliveryPendingAllListModelRecyclerArrayList.add(deliveryPendingAllListModelRecycler);
            }
            deliveryPendingAllListAdapter = new DeliveryPendingAllListAdapter(deliveryPendingAllListModelRecyclerArrayList, DeliveryPendingViewActivity.this);
            deliveryPendingViewRecycler.setAdapter(deliveryPendingAllListAdapter);
            deliveryPendingViewRecycler.setLayoutManager(new LinearLayoutManager(DeliveryPendingViewActivity.this, RecyclerView.VERTICAL, false));
        }
        // Runs for both statuses, closing the two-request chain.
        progressDialog.dismiss();
    }
}
