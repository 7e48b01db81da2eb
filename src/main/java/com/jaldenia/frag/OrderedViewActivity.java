/*
 * Shows one order in detail by chaining two requests, both keyed by the order number passed in the
 * launching intent. The first, getSingleOrderedView, fills the header text views and the status
 * card colour. Only when its status is "true" does orderedData start the second, getOrderedData,
 * whose item rows fill the RecyclerView through OrderedAllListAdapter. One progress dialog, opened
 * in onCreate, covers both requests. Either call dismisses it on any failure path, and on success
 * it closes only after the item list is parsed.
 */
package com.jaldenia.frag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldenia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class OrderedViewActivity extends AppCompatActivity {

    RecyclerView orderedViewRecycler;

    TextView delCharge, slotTime, orderNum, time, username, mobile, email, paymentMode, address, total, orderMode, quantity;

    Intent intent;

    String orderId;
    /**
     * Holds wallet_trx_amt from the last parsed entry, which is also shown in the wallet
     * transaction view.
     */
    String str_wallet;
    OrderedAllListAdapter orderedAllListAdapter;

    /**
     * Card behind the order mode text, which orderedData tints according to the mode.
     */
    CardView cvStatusBg;

    ProgressDialog progressDialog;
    TextView Ttext_wallethead, Ttext_wallettransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered_view);

        intent = getIntent();

        orderedViewRecycler = findViewById(R.id.orderedViewRecycler);
        delCharge = findViewById(R.id.tv_ov_del_charge);
        slotTime = findViewById(R.id.tv_ov_del_slot);
        orderNum = findViewById(R.id.tv_ov_orderedNum);
        time = findViewById(R.id.tv_ov_time);
        username = findViewById(R.id.tv_ov_username);
        mobile = findViewById(R.id.tv_ov_mobile);
        email = findViewById(R.id.tv_ov_email);
        paymentMode = findViewById(R.id.tv_ov_paymentMode);
        address = findViewById(R.id.tv_ov_address);
        total = findViewById(R.id.tv_ov_payment);
        orderMode = findViewById(R.id.tv_ov_orderMode);
        cvStatusBg = findViewById(R.id.tv_ov_orderModeBg);

        Ttext_wallethead = findViewById(R.id.text_wallethead);
        Ttext_wallettransaction = findViewById(R.id.text_wallettransaction);


        // getExtras() returns null when the intent carries no extras, so the launcher must put
        // "order_num", as OrderedListAdapter does. The same value keys both requests.
        orderId = intent.getExtras().getString("order_num");

        // The request is enqueued before the dialog is built. Retrofit on Android delivers
        // callbacks on the main thread, so they run after onCreate returns, when progressDialog is
        // already assigned.
        fetchOrderedData();

        progressDialog = new ProgressDialog(OrderedViewActivity.this);
        progressDialog.show();
        // Content is set after show(), because showing runs the dialog's own setup, which would
        // otherwise replace the custom progress layout.
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

    private void fetchOrderedData() {
        // Builds a separate Retrofit instance with the scalars converter, so the response body
        // arrives as a raw String.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).
                addConverterFactory(ScalarsConverterFactory.create()).build();

        WebServiceInterface webServiceInterface = retrofit.create(WebServiceInterface.class);
        Call<String> stringCall = webServiceInterface.getSingleOrderedView(orderId);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // Only a successful status with a non-null body is parsed. A null body, a failed
                // status or a parse failure dismisses the dialog.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            orderedData(response.body());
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

    /**
     * Expects {"status":"true","data":[...]}, where each entry carries every key read below; a
     * missing key throws JSONException. On status "true" the dialog stays up, because the second
     * request dismisses it.
     */
    private void orderedData(String responseString) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject.optString("status").equals("true")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Every entry writes to the same views, so with several entries the last one's values
            // stay on screen. With no entries the views keep their layout values, and the item
            // request still runs.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                // The charge is shown after the rupee sign and a space, so "40" becomes "₹ 40".
                delCharge.setText("\u20b9 " + jsonObject1.getString("delivery_charge"));
                slotTime.setText(jsonObject1.getString("slot_delv_date") + " / " + jsonObject1.getString("slot_delv_timing"));
                orderNum.setText(jsonObject1.getString("order_num"));
                time.setText(jsonObject1.getString("time"));
                username.setText(jsonObject1.getString("username"));
                mobile.setText(jsonObject1.getString("mobile"));
                email.setText(jsonObject1.getString("email"));
                // paymentMode and orderMode both show order_statusmode.
                paymentMode.setText(jsonObject1.getString("order_statusmode"));
                address.setText(jsonObject1.getString("address"));
                total.setText(jsonObject1.getString("total_amount"));
                orderMode.setText(jsonObject1.getString("order_statusmode"));
                str_wallet = jsonObject1.getString("wallet_trx_amt");
                Ttext_wallettransaction.setText(str_wallet);
                // The colour is chosen from the text just set. Exactly "COD" gives statusGreen,
                // and any other value, "cod" included, gives statusYellow.
                if (orderMode.getText().toString().equals("COD")) {
                    cvStatusBg.setCardBackgroundColor(getResources().getColor(R.color.statusGreen));
                } else {
                    cvStatusBg.setCardBackgroundColor(getResources().getColor(R.color.statusYellow));
                }
            }
            // Called once after the loop, even when data is empty, so the item request runs and
            // its callbacks take over dismissing the dialog.
            fetchAllOrdered();
        } else {
            // A non-"true" status ends the chain here, and the items are never requested.
            progressDialog.dismiss();
        }
    }

    private void fetchAllOrdered() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).
                addConverterFactory(ScalarsConverterFactory.create()).build();

        WebServiceInterface webServiceInterface = retrofit.create(WebServiceInterface.class);
        // Uses the same orderId as the header request, sent to a different endpoint for the item
        // rows.
        Call<String> stringCall = webServiceInterface.getOrderedData(orderId);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // Works like fetchOrderedData: a failed status, a null body, a parse exception and
                // a network failure each dismiss the dialog.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            orderedAllData(response.body());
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

    /**
     * Each entry must carry product_name, quantity, product_price and product_image, or
     * JSONException aborts the whole list. The dialog is dismissed and the fetch chain ends.
     */
    private void orderedAllData(String responseString) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject.optString("status").equals("true")) {
            final ArrayList<OrderedAllListModelRecycler> orderedAllListModelRecyclerArrayList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderedAllListModelRecycler orderedAllListModelRecycler = new OrderedAllListModelRecycler();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Only name, quantity, price and image are set. Nothing here sets the gross value
                // that the adapter also binds.
                orderedAllListModelRecycler.setProductName(jsonObject1.getString("product_name"));
                orderedAllListModelRecycler.setQuantity(jsonObject1.getString("quantity"));
                orderedAllListModelRecycler.setPrice(jsonObject1.getString("product_price"));
                orderedAllListModelRecycler.setImage(jsonObject1.getString("product_image"));
                orderedAllListModelRecyclerArrayList.add(orderedAllListModelRecycler);
            }
            // A fresh adapter over the new list replaces any earlier one, and the layout manager
            // is set again each time.
            orderedAllListAdapter = new OrderedAllListAdapter(orderedAllListModelRecyclerArrayList, OrderedViewActivity.this);
            orderedViewRecycler.setAdapter(orderedAllListAdapter);
            orderedViewRecycler.setLayoutManager(new LinearLayoutManager(OrderedViewActivity.this, RecyclerView.VERTICAL, false));
        }
        // Dismissal runs for "true" and for every other status, so the dialog closes whether or
        // not the list was replaced.
        progressDialog.dismiss();
    }
}
