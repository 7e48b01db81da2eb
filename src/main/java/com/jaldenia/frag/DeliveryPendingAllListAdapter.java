/*
 * RecyclerView adapter showing one row per DeliveryPendingAllListModelRecycler, with product name,
 * quantity, price and gross as text and a product image loaded by Picasso. It keeps the caller's
 * list reference, so getItemCount and each bind read whatever that list holds at the time.
 */
package com.jaldenia.frag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DeliveryPendingAllListAdapter extends RecyclerView.Adapter<DeliveryPendingAllListAdapter.MyViewHolder> {

    ArrayList<DeliveryPendingAllListModelRecycler> deliveryPendingAllListModelRecyclerArrayList;
    Activity activity;
    /**
     * Image base URL, taken from the frag.image system property when set, else the default. Each
     * item's image string is appended directly with no separator added.
     */
    String image = System.getProperty("frag.image", "http://shop.example/adm/image/product/");

    public DeliveryPendingAllListAdapter(ArrayList<DeliveryPendingAllListModelRecycler> deliveryPendingAllListModelRecyclerArrayList, Activity activity){
        this.deliveryPendingAllListModelRecyclerArrayList =deliveryPendingAllListModelRecyclerArrayList;
        this.activity =activity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView proName, proQuantity, proPrice, proGross;

        ImageView iv;

        public MyViewHolder(View itemView) {

            super(itemView);
            proName = itemView.findViewById(R.id.tv_delivery_pending_productName);
            proQuantity = itemView.findViewById(R.id.tv_delivery_pending_productCount);
            proPrice = itemView.findViewById(R.id.tv_delivery_pending_productPrice);
            proGross = itemView.findViewById(R.id.tv_delivery_pending_product_gross);
            iv = itemView.findViewById(R.id.iv_delivery_pending_product_image);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_pending_single_view, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each bind reads the item at the given position afresh, so a holder reused for another
        // row always shows that row's values.
        holder.proName.setText(deliveryPendingAllListModelRecyclerArrayList.get(position).getProductName());
        holder.proQuantity.setText(deliveryPendingAllListModelRecyclerArrayList.get(position).getQuantity());
        holder.proPrice.setText(deliveryPendingAllListModelRecyclerArrayList.get(position).getPrice());
        holder.proGross.setText(deliveryPendingAllListModelRecyclerArrayList.get(position).getGross());
        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled holder
        // does not end up with the previous row's image.
        Picasso.get().load(image+deliveryPendingAllListModelRecyclerArrayList.get(position).getImage()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return deliveryPendingAllListModelRecyclerArrayList.size();
    }


}
