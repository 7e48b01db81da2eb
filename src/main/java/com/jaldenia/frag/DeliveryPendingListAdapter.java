/*
 * Lists pending-delivery orders, each row showing order number, process date, total, payment mode
 * and a live countdown to the order's estimated time. Binding computes the remaining time from the
 * device clock and starts a CountDownTimer kept on the holder. Tapping the card opens
 * DeliveryPendingViewActivity for that order, and tapping remove drops the row locally at once and
 * then calls getRemoveData. The remove flow shares state through adapter fields: bind sets userId,
 * the click sets progressDialog and orderNumber, and removeData and its callback read them later.
 */
package com.jaldenia.frag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DeliveryPendingListAdapter extends RecyclerView.Adapter<DeliveryPendingListAdapter.MyViewHolder> {

    /**
     * Held by reference and changed in place by the remove click.
     */
    ArrayList<DeliveryPendingListModelRecycler> deliveryPendingListModelRecyclers;
    Activity activity;
    /**
     * progressDialog, orderNumber and userId are written by a remove click or by bind and read
     * later by the asynchronous remove request; a later click overwrites them.
     */
    ProgressDialog progressDialog;
    String orderNumber;
    String userId;
    PreferenceHelper preferenceHelper;

    public DeliveryPendingListAdapter(ArrayList<DeliveryPendingListModelRecycler> deliveryPendingListModelRecyclers, Activity activity){
        this.deliveryPendingListModelRecyclers = deliveryPendingListModelRecyclers;
        this.activity = activity;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView orderedNum, orderedDate, orderedPayment, paymentType;

        CardView btnCard;

        TextView orderEstTime;

        Button btnRemove;

        /**
         * Kept on the holder so a rebind can cancel the countdown it started before.
         */
        CountDownTimer timer;

        public MyViewHolder(View itemView) {
            super(itemView);

            orderedNum = itemView.findViewById(R.id.tv_cg_delivery_pending_show_order);
            orderEstTime = itemView.findViewById(R.id.tv_cg_delivery_pending_est_time);
            orderedDate = itemView.findViewById(R.id.tv_cg_delivery_pending_order_date);
            orderedPayment = itemView.findViewById(R.id.tv_delivery_pending_order_price);
            paymentType = itemView.findViewById(R.id.tv_delivery_pending_payment_type);

            btnCard = itemView.findViewById(R.id.cv_delivery_pending_list);

            btnRemove = itemView.findViewById(R.id.btn_remove_queue);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_pending_list_view, parent,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // userId is reread from preferences on every bind, so removeData sends the value from the
        // latest bind.
        preferenceHelper = new PreferenceHelper(activity);
        userId = preferenceHelper.getId();
        holder.orderedNum.setText(deliveryPendingListModelRecyclers.get(position).order_num);
        holder.orderedDate.setText(deliveryPendingListModelRecyclers.get(position).del_process_date);
        holder.orderedPayment.setText(deliveryPendingListModelRecyclers.get(position).total_amount);
        holder.paymentType.setText(deliveryPendingListModelRecyclers.get(position).order_statusmode);
        // Formatted in the device's default time zone, the same zone in which order_est_time is
        // parsed below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        String sysTime = dateFormat.format(date);
        String orderTime = deliveryPendingListModelRecyclers.get(position).order_est_time;
        // The first ten characters are the yyyy-MM-dd date part. order_est_time must be in that
        // format and at least ten characters long.
        String sysTimeSubStr = sysTime.substring(0, 10);
        String orderTimeSubStr = orderTime.substring(0, 10);

        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date systemTime = null;
        try {
            // Formatting and then parsing again drops the milliseconds, so both times have
            // whole-second precision.
            systemTime = fm.parse(sysTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date orderetTime = null;
        try {
            orderetTime = fm.parse(orderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Positive while the estimated time is still ahead of the device clock.
        long difference = orderetTime.getTime() - systemTime.getTime();

        long diffSeconds = difference / 1000 % 60;
        long diffMinutes = difference / (60 * 1000) % 60;
        long diffHours = difference / (60 * 60 * 1000);

        // Rounds the remaining time down to whole minutes. For example, 3,725,000 ms (1 h 2 min 5
        // s) gives 62 minutes, that is 3,720,000 ms. A past estimate gives zero or less, and
        // CountDownTimer then calls onFinish at once.
        long timeInMilliseconds = TimeUnit.MILLISECONDS.toMinutes(difference) * 60 * 1000;

        // A rebound row stops the countdown of the order that it showed before.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Ticks once a second, and every tick rewrites the row's text and colour.
        holder.timer = new CountDownTimer(timeInMilliseconds, 1000) {

            public void onTick(long millisUntilFinished) {

                // For example, 5,430,000 ms gives hr 1, min 30, sec 0, which shows as "01:30:00".
                // Hours are not wrapped, so 26 hours shows as 26.
                long hr = millisUntilFinished / 3600000;
                long min = millisUntilFinished % 3600000 / 60000;
                long sec = millisUntilFinished % 3600000 % 60000 / 1000;

                String timer = String.format("%02d:%02d:%02d", hr, min, sec);

                // Tomorrow's date is worked out afresh on each tick from the current clock, while
                // sysTimeSubStr stays fixed at bind time.
                Calendar calendar = new GregorianCalendar();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Date tomorrow = calendar.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = dateFormat.format(tomorrow);

                // Only orders due today or tomorrow show a running countdown
                if (sysTimeSubStr.equals(orderTimeSubStr) || orderTimeSubStr.equals(formattedDate)) {
                    holder.orderEstTime.setText(timer);
                    holder.orderEstTime.setTextColor(activity.getResources().getColor(R.color.statusGreen));
                } else {
                    holder.orderEstTime.setText("00:00:00");
                    holder.orderEstTime.setTextColor(activity.getResources().getColor(R.color.statusRed));
                }

            }

            // Called when the countdown reaches zero, or at once for a duration of zero or less.
            public void onFinish() {

                holder.orderEstTime.setText("00:00:00");
                holder.orderEstTime.setTextColor(activity.getResources().getColor(R.color.statusRed));

            }
        }.start();


        holder.btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intentDel = new Intent(activity, DeliveryPendingViewActivity.class);
                // The detail screen receives the order under the extra key order_num.
                intentDel.putExtra("order_num", deliveryPendingListModelRecyclers.get(position).getOrder_num());
                activity.startActivity(intentDel);

            }
        });

        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each click and stored in the shared field, which the
                // request callback later dismisses.
                progressDialog = new ProgressDialog(activity);
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                orderNumber = deliveryPendingListModelRecyclers.get(position).getOrder_num();
                // The row is removed locally before the server answers. notifyDataSetChanged
                // rebinds every visible row, which cancels and restarts their timers.
                deliveryPendingListModelRecyclers.remove(position);
                notifyDataSetChanged();
                removeData();
            }
        });
    }

    /**
     * Sends the userId and orderNumber fields as they stand when this runs. Every branch of the
     * callback dismisses the dialog.
     */
    private void removeData() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).addConverterFactory(ScalarsConverterFactory.create()).build();
        final WebServiceInterface service = retrofit.create(WebServiceInterface.class);
        Call<String> call = service.getRemoveData(userId,orderNumber);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    if(response.body()!=null){
                        Log.i("onSuccess", response.body());
                        try {
                            removeListData(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }else {

                        progressDialog.dismiss();
                        Log.i("onEmptyResponse","Returned empty response");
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
     * A "true" status only closes the dialog. Any other status closes it and shows the server's
     * message in a toast, while the row stays removed from the local list. A missing message key
     * throws JSONException, which removeData's callback catches.
     */
    private void removeListData(String orderResponce) throws JSONException {

        JSONObject dataHelper = new JSONObject(orderResponce);
        if (dataHelper.optString("status").equals("true")) {
            progressDialog.dismiss();

        } else {
            progressDialog.dismiss();
            Toast.makeText(this.activity,dataHelper.getString("message"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // Shrinks by one with each remove click, since the item is removed from the shared list in
        // place.
        return deliveryPendingListModelRecyclers.size();
    }
}
