/*
 * Loads the pending deliveries for the user id and shop code held in PreferenceHelper and shows
 * them in a vertical RecyclerView. onCreateView enqueues one Retrofit request, whose body arrives
 * as a plain string, and then opens a progress dialog. The callback hands a successful body to
 * DeliveryPendingListData, which parses the JSON into row models and installs a fresh adapter.
 * Every callback path ends by dismissing the shared dialog, and a status other than "true" makes
 * the Lottie view visible instead.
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

public class NotificationFragment extends Fragment {
    PreferenceHelper preferenceHelper;

    String userId;
    String shop_code;

    DeliveryPendingListAdapter deliveryPendingListAdapter;
    RecyclerView deliveryPendingRecycler;

    ProgressDialog progressDialog;

    private NotificationViewModel mViewModel;

    /**
     * Made visible only when the response status is not "true"; no code here sets it back.
     */
    LottieAnimationView lottieAnimationView;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment, container, false);
        deliveryPendingRecycler = view.findViewById(R.id.rc_delivery_pending);
        lottieAnimationView = view.findViewById(R.id.notifianimationView);

        preferenceHelper = new PreferenceHelper(getActivity());
        // Both values are read once per view creation and sent as the request parameters.
        userId = preferenceHelper.getId();
        shop_code = preferenceHelper.getShopCode();

        // The request is enqueued before the dialog exists. Retrofit on Android delivers callbacks
        // on the main thread, so they run only after onCreateView returns and progressDialog is
        // assigned.
        fetchDeliveryPendingList();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        // Content is set after show(), because showing runs the dialog's own setup, which would
        // otherwise replace the custom progress layout.
        progressDialog.setContentView(R.layout.progress_dialog);
        // A transparent window background leaves only the custom layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        return view;
    }

    private void fetchDeliveryPendingList() {

        // A new Retrofit instance is built for each call, with the scalars converter, so the body
        // comes back as a raw String for manual JSON parsing.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).
                addConverterFactory(ScalarsConverterFactory.create()).build();

        WebServiceInterface webServiceInterface = retrofit.create(WebServiceInterface.class);
        Call<String> stringCall = webServiceInterface.getDeliveryPendingList(userId,shop_code);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // String.valueOf logs "null" when the body is absent, before any status check.
                Log.i("Responsestring", String.valueOf(response.body()));
                // Only a successful HTTP status with a non-null body reaches the parser. A null
                // body dismisses the dialog and logs; a failed status only dismisses it.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        // Any parse exception is printed, not rethrown, and dismisses the dialog.
                        try {
                            DeliveryPendingListData(response.body());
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
     * optString yields "" for a missing status, so that case takes the else branch like any other
     * non-"true" value. getString throws JSONException when an entry lacks a key, and onResponse
     * then drops the partial list and dismisses the dialog. An empty data array gives an adapter
     * with zero rows and does not show the animation.
     */
    private void DeliveryPendingListData(String responseString) throws JSONException {
        JSONObject jsonObject=new JSONObject(responseString);
        if (jsonObject.optString("status").equals("true")) {
            final ArrayList<DeliveryPendingListModelRecycler> deliveryPendingListModelRecyclerArrayList = new ArrayList<>();
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            for (int i =0 ; i < jsonArray.length();i++){
                DeliveryPendingListModelRecycler deliveryPendingListModelRecycler = new DeliveryPendingListModelRecycler();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // The model setters are not named after the JSON keys: od_id feeds setOrdered_id,
                // add_id feeds setAddress_id and est_del_time feeds setOrder_est_time.
                deliveryPendingListModelRecycler.setOrdered_id(jsonObject1.getString("od_id"));
                deliveryPendingListModelRecycler.setOrder_num(jsonObject1.getString("order_num"));
                deliveryPendingListModelRecycler.setUser_id(jsonObject1.getString("user_id"));
                deliveryPendingListModelRecycler.setAddress_id(jsonObject1.getString("add_id"));
                deliveryPendingListModelRecycler.setTotal_amount(jsonObject1.getString("total_amount"));
                deliveryPendingListModelRecycler.setPayment_id(jsonObject1.getString("order_statusmode"));
                deliveryPendingListModelRecycler.setTime(jsonObject1.getString("time"));
                deliveryPendingListModelRecycler.setDelivery_status(jsonObject1.getString("delivery_status"));
                deliveryPendingListModelRecycler.setOrder_statusmode(jsonObject1.getString("order_statusmode"));
                deliveryPendingListModelRecycler.setDel_delivery_date(jsonObject1.getString("del_delivery_date"));
                deliveryPendingListModelRecycler.setDel_process_date(jsonObject1.getString("del_process_date"));
                deliveryPendingListModelRecycler.setOrder_est_time(jsonObject1.getString("est_del_time"));
                deliveryPendingListModelRecyclerArrayList.add(deliveryPendingListModelRecycler);
            }
            deliveryPendingListAdapter = new DeliveryPendingListAdapter(deliveryPendingListModelRecyclerArrayList,getActivity());
            deliveryPendingRecycler.setAdapter(deliveryPendingListAdapter);
            deliveryPendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            lottieAnimationView.setVisibility(View.VISIBLE);
        }
    }
}
