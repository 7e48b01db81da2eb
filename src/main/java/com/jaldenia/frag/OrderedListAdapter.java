/*
 * Adapter for the order summary list, in which each CardView row shows an order's number, delivery
 * date, total and payment id, read straight from the model's fields. Tapping the card opens
 * OrderedViewActivity with that order's number as the "order_num" extra. The activity uses that
 * value as the key for both of its detail requests.
 */
package com.jaldenia.frag;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldenia.R;

import java.util.ArrayList;

public class OrderedListAdapter extends RecyclerView.Adapter<OrderedListAdapter.MyViewHolder>{
    ArrayList<OrderedListModelRecycler> orderedListModelRecyclers;
    Activity activity;
    /**
     * Stores a reference to the given list, not a copy, so later changes to it appear only after
     * the adapter is notified.
     */
    public OrderedListAdapter(ArrayList<OrderedListModelRecycler> orderedListModelRecyclers, Activity activity) {
        this.orderedListModelRecyclers = orderedListModelRecyclers;
        this.activity = activity;
    }

    @Override
    public OrderedListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.ordered_list_model, parent, false);
        return new OrderedListAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(OrderedListAdapter.MyViewHolder holder, final int position) {
        holder.orderedNum.setText(orderedListModelRecyclers.get(position).order_num);
        holder.orderedDate.setText(orderedListModelRecyclers.get(position).del_delivery_date);
        holder.orderedPayment.setText(orderedListModelRecyclers.get(position).total_amount);
        holder.paymentType.setText(orderedListModelRecyclers.get(position).payment_id);

        // A new listener is set on every bind and replaces the one left from the holder's previous
        // row. It uses the position passed to this bind.
        holder.btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started from the stored host activity, not from the view's
                // context.
                Intent intent=new Intent(activity,OrderedViewActivity.class);
                // This key must match the one OrderedViewActivity reads in onCreate.
                intent.putExtra("order_num",orderedListModelRecyclers.get(position).getOrder_num());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderedListModelRecyclers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        Button btnView;
        TextView orderedNum, orderedDate, orderedPayment, paymentType;
        CardView btnCard;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderedNum=itemView.findViewById(R.id.tv_cg_show_order);
            orderedDate=itemView.findViewById(R.id.tv_cg_comple_order_date);
            orderedPayment=itemView.findViewById(R.id.tv_order_price);
            paymentType=itemView.findViewById(R.id.tv_payment_type);
            btnCard=itemView.findViewById(R.id.cv_ordered_list);
        }
    }
}
