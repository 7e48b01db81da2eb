/*
 * Binds ordered product rows into the ordered_single_view layout, with one view holder per row.
 * Each bind copies the row's name, quantity, price and gross strings into text views. Picasso then
 * loads the image whose URL is the image base followed by the row's image name.
 * OrderedViewActivity builds this adapter from its parsed item list.
 */
package com.jaldenia.frag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldenia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderedAllListAdapter extends RecyclerView.Adapter<OrderedAllListAdapter.MyViewHolder> {
ArrayList<OrderedAllListModelRecycler> orderedAllListModelRecyclerArrayList;
Activity activity;
/**
 * Base for product image URLs: the frag.image system property when it is set, otherwise the
 * built-in default. The row's image value is appended as-is, with no separator added.
 */
String image = System.getProperty("frag.image", "http://store.example/adm/image/product/");

    public OrderedAllListAdapter(ArrayList<OrderedAllListModelRecycler> orderedAllListModelRecyclerArrayList, Activity activity) {
        this.orderedAllListModelRecyclerArrayList = orderedAllListModelRecyclerArrayList;
        this.activity = activity;
    }

    @Override
    public OrderedAllListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.ordered_single_view, parent, false);
        return new OrderedAllListAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(OrderedAllListAdapter.MyViewHolder holder, final int position) {
        holder.proName.setText(orderedAllListModelRecyclerArrayList.get(position).getProductName());
        holder.proQuantity.setText(orderedAllListModelRecyclerArrayList.get(position).getQuantity());
        holder.proPrice.setText(orderedAllListModelRecyclerArrayList.get(position).getPrice());
        holder.proGross.setText(orderedAllListModelRecyclerArrayList.get(position).getGross());
        // Picasso loads asynchronously. When a recycled holder is bound again, a new request
        // starts for the same ImageView, and Picasso cancels the earlier one for that target.
        Picasso.get().load(image+orderedAllListModelRecyclerArrayList.get(position).getImage()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return orderedAllListModelRecyclerArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView proName, proPrice, proQuantity, proGross;
        ImageView iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            proName=itemView.findViewById(R.id.tv_productName);
            proQuantity=itemView.findViewById(R.id.tv_productCount);
            proPrice=itemView.findViewById(R.id.tv_productPrice);
            proGross=itemView.findViewById(R.id.tv_product_gross);
            iv=itemView.findViewById(R.id.iv_product_image);
        }
    }
}
