/*
 * Binds herbal product entries of a SearchResults list into product cards and routes taps from
 * each card. A card shows the name, the price after an " Rs " prefix, and an image from
 * MainClass.StringToBitMap, or the launcher icon when the image string is empty. The ShowAddToCart
 * flag decides the taps: "1" in any case labels the button Add To Cart and enables all three taps,
 * while any other value labels it Coming Soon and makes every tap do nothing. The button opens
 * OrderInformation with short keys; the image and name open LidaHarbalProductDetail with
 * HarbalProduct-prefixed keys.
 */
package com.garnero.garnero.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnero.garnero.R;
import com.garnero.garnero.activity.LidaHarbalProductDetail;
import com.garnero.garnero.activity.OrderInformation;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;

import java.util.ArrayList;

public class HomeHarbalProductListAdapter extends RecyclerView.Adapter<HomeHarbalProductListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so every instance of this adapter reads the list passed to the most recently
     * constructed one, and getItemCount reports that list's size.
     */
    private static ArrayList<SearchResults> searchArrayList;
    MainClass mainClass;

    public HomeHarbalProductListAdapter(Context context, ArrayList<SearchResults> objArrayList) {
        this.context = context;
        searchArrayList = objArrayList;
        inflater = LayoutInflater.from(this.context);
        mainClass = new MainClass(context);
    }

    @Override
    public HomeHarbalProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.home_harbal_product_list_row, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(searchArrayList.get(position).getHarbalProductName());
        holder.tvPrice.setText(" Rs " + searchArrayList.get(position).getHarbalProductPrice());
        // Only an empty image string falls back to the launcher icon; any other value is handed to
        // StringToBitMap.
        if (searchArrayList.get(position).getHarbalProductImage().length() != 0) {
            holder.ivImage.setImageBitmap(mainClass.StringToBitMap(searchArrayList.get(position).getHarbalProductImage()));
        }else {
            holder.ivImage.setImageResource(R.drawable.ic_launcher);
        }

        // Compared ignoring case, so "1" shows Add To Cart, and any other value, such as "0",
        // shows Coming Soon.
        if(searchArrayList.get(position).getHarbalShowAddToCart().equalsIgnoreCase("1")) {
            holder.btAddToCart.setText("Add To Cart");
        }else{
            holder.btAddToCart.setText("Coming Soon");
        }
        holder.btAddToCart.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Rechecked when tapped, so a Coming Soon button stays clickable but starts
                // nothing.
                if(searchArrayList.get(position).getHarbalShowAddToCart().equalsIgnoreCase("1")) {
                    // Keys match what OrderInformation expects: it takes Name for the product
                    // field and Price for the locked amount that is submitted.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", searchArrayList.get(position).getHarbalProductId());
                    bundle.putString("Name", searchArrayList.get(position).getHarbalProductName());
                    bundle.putString("Price", searchArrayList.get(position).getHarbalProductPrice());
                    bundle.putString("Description", searchArrayList.get(position).getHarbalProductDescription());
                    bundle.putString("Detail", searchArrayList.get(position).getHarbalProductOtherDetail());
                    Intent intent = new Intent(context, OrderInformation.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        holder.ivImage.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(searchArrayList.get(position).getHarbalShowAddToCart().equalsIgnoreCase("1")) {
                    // LidaHarbalProductDetail must read these exact names, including
                    // "HarbalProductId" in that casing and the plural "HarbalProductOtherDetails";
                    // the image string travels here but not in the order bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("HarbalProductId", searchArrayList.get(position).getHarbalProductId());
                    bundle.putString("HarbalProductName", searchArrayList.get(position).getHarbalProductName());
                    bundle.putString("HarbalProductPrice", searchArrayList.get(position).getHarbalProductPrice());
                    bundle.putString("HarbalProductImage", searchArrayList.get(position).getHarbalProductImage());
                    bundle.putString("HarbalProductDescription", searchArrayList.get(position).getHarbalProductDescription());
                    bundle.putString("HarbalProductOtherDetails", searchArrayList.get(position).getHarbalProductOtherDetail());
                    Intent intent = new Intent(context, LidaHarbalProductDetail.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // Builds the same bundle as the image tap, so the name and the picture both open the same
        // detail screen.
        holder.tvName.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(searchArrayList.get(position).getHarbalShowAddToCart().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("HarbalProductId", searchArrayList.get(position).getHarbalProductId());
                    bundle.putString("HarbalProductName", searchArrayList.get(position).getHarbalProductName());
                    bundle.putString("HarbalProductPrice", searchArrayList.get(position).getHarbalProductPrice());
                    bundle.putString("HarbalProductImage", searchArrayList.get(position).getHarbalProductImage());
                    bundle.putString("HarbalProductDescription", searchArrayList.get(position).getHarbalProductDescription());
                    bundle.putString("HarbalProductOtherDetails", searchArrayList.get(position).getHarbalProductOtherDetail());
                    Intent intent = new Intent(context, LidaHarbalProductDetail.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchArrayList.size();
    }

    /**
     * Finds the four row views once when a row is inflated; binding then only sets text, images
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice;
        ImageView ivImage;
        Button btAddToCart;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivImage = itemView.findViewById(R.id.ivImage);
            btAddToCart = itemView.findViewById(R.id.btAddToCart);
        }
    }

}
