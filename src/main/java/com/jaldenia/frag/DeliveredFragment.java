/*
 * Loads the order list for the user id and shop code stored in PreferenceHelper and shows it as a
 * vertical RecyclerView. onCreateView reads both values, starts the asynchronous getOrderedList
 * request and shows a transparent progress dialog. The callback parses the raw JSON string into
 * OrderedListModelRecycler items and installs an OrderedListAdapter, and each outcome (parsed
 * list, error status, parse failure, empty body, HTTP error or network failure) dismisses the
 * dialog. When the reply's status is not "true", a Lottie animation is made visible instead of a
 * list.
 */
package com.jaldenia.frag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DeliveredFragment extends Fragment {

    private DeliveredViewModel mViewModel;
    RecyclerView orderedListRecycler;
    OrderedListAdapter orderedListAdapter;
    OrderedListModelRecycler orderedListModelRecycler;
    /**
     * userId and shop_code are set in onCreateView before fetchOrderList runs and are sent as the
     * two arguments of getOrderedList.
     */
    String userId;
    String shop_code;
    /**
     * Created in onCreateView and dismissed from every branch of the request callback.
     */
    ProgressDialog progressDialog;
    PreferenceHelper preferenceHelper;
    LottieAnimationView lottieAnimationView;

    public static DeliveredFragment newInstance() {
        return new DeliveredFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.delivered_fragment, container, false);
        orderedListRecycler = view.findViewById(R.id.orderedListRecycler);
        lottieAnimationView = view.findViewById(R.id.delifianimationView);
        preferenceHelper = new PreferenceHelper(getActivity());
        userId = preferenceHelper.getId();
        shop_code = preferenceHelper.getShopCode();
        // The request is started before the dialog exists, which works because Retrofit on Android
        // delivers callbacks on the main thread, so no callback can run before this method
        // finishes creating the dialog.
        fetchOrderList();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        // Called after show() so the custom layout replaces the content ProgressDialog builds when
        // it is first shown; the transparent background then leaves only that layout visible.
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return view;
    }

    private void fetchOrderList() {
        // The scalars converter hands the body over as a plain String, which orderedListData
        // parses by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).addConverterFactory(ScalarsConverterFactory.create()).build();
        final WebServiceInterface service = retrofit.create(WebServiceInterface.class);
        Call<String> call = service.getOrderedList(userId,shop_code);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // String.valueOf logs "null" when there is no body.
                Log.i("Responsestring", String.valueOf(response.body()));
                // A non-2xx response only dismisses the dialog.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A parse failure is logged and dismisses the dialog too.
                        try {
                            orderedListData(response.body());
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
     * optString returns "" for a missing status and turns a JSON boolean true into "true", so both
     * a string and a boolean status are accepted. getJSONArray and getString throw JSONException
     * for any missing key, which the caller catches and answers by dismissing the dialog.
     */
    private void orderedListData(String orderedListData) throws JSONException {
        JSONObject jsonObject = new JSONObject(orderedListData);
        if (jsonObject.optString("status").equals("true")) {
            ArrayList<OrderedListModelRecycler> listModelRecyclerArrayList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderedListModelRecycler orderedListModelRecycler = new OrderedListModelRecycler();
                JSONObject orderedData = jsonArray.getJSONObject(i);
                orderedListModelRecycler.setOrdered_id(orderedData.getString("od_id"));
                orderedListModelRecycler.setOrder_num(orderedData.getString("order_num"));
                orderedListModelRecycler.setUser_id(orderedData.getString("user_id"));
                orderedListModelRecycler.setAddress_id(orderedData.getString("add_id"));
                orderedListModelRecycler.setTotal_amount(orderedData.getString("total_amount"));
                // The model's payment id holds the order_statusmode value.
                orderedListModelRecycler.setPayment_id(orderedData.getString("order_statusmode"));
                orderedListModelRecycler.setTime(orderedData.getString("time"));
                orderedListModelRecycler.setDel_process_date(orderedData.getString("del_process_date"));
                orderedListModelRecycler.setDel_delivery_date(orderedData.getString("del_delivery_date"));
                listModelRecyclerArrayList.add(orderedListModelRecycler);
            }
            // An empty data array yields an empty list with no animation, since the animation is
            // only shown for a non-"true" status.
            orderedListAdapter = new OrderedListAdapter(listModelRecyclerArrayList,getActivity());
            orderedListRecycler.setAdapter(orderedListAdapter);
            orderedListRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            // Shown only when the server reports a status other than "true".
            lottieAnimationView.setVisibility(View.VISIBLE);
        }

    }

}
