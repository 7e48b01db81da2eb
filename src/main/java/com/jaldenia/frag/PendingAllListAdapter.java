/*
 * Binds pending product rows into the pending_single_view layout, in the same way as
 * OrderedAllListAdapter but with its own model type and view ids. Each bind sets the name,
 * quantity, price and gross text. Picasso then loads the image from the image base followed by the
 * row's image name.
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

public class PendingAllListAdapter extends RecyclerView.Adapter<PendingAllListAdapter.MyViewHolder> {
ArrayList<PendingAllListModelRecycler> pendingAllListModelRecyclerArrayList;
Activity activity;
/**
 * Image base URL: the frag.image system property when it is set, otherwise the default. Row image
 * names are appended with no separator, so the base must end with its own slash.
 */
String image = System.getProperty("frag.image", "http://store.example/adm/image/product/");

    public PendingAllListAdapter(ArrayList<PendingAllListModelRecycler> pendingAllListModelRecyclerArrayList, Activity activity) {
        this.pendingAllListModelRecyclerArrayList = pendingAllListModelRecyclerArrayList;
        this.activity = activity;
    }

    @Override
    public PendingAllListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_single_view, parent, false);
        return new PendingAllListAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(PendingAllListAdapter.MyViewHolder holder, final int position) {
        holder.proName.setText(pendingAllListModelRecyclerArrayList.get(position).getProductName());
        holder.proQuantity.setText(pendingAllListModelRecyclerArrayList.get(position).getQuantity());
        holder.proPrice.setText(pendingAllListModelRecyclerArrayList.get(position).getPrice());
        holder.proGross.setText(pendingAllListModelRecyclerArrayList.get(position).getGross());
        // Picasso loads off the main thread and sets the bitmap later. Binding the same holder
        // again issues a new request for that ImageView, which cancels the pending one.
        Picasso.get().load(image+pendingAllListModelRecyclerArrayList.get(position).getImage()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, and a list changed later shows its changes only
        // after the adapter is notified.
        return pendingAllListModelRecyclerArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView proName, proPrice, proQuantity, proGross;
        ImageView iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            proName=itemView.findViewById(R.id.tv_pending_productName);
            proQuantity=itemView.findViewById(R.id.tv_pending_productCount);
            proPrice=itemView.findViewById(R.id.tv_pending_productPrice);
            proGross=itemView.findViewById(R.id.tv_pending_product_gross);
            iv=itemView.findViewById(R.id.iv_pending_product_image);
        }
    }
}
