/*
 * Binds green-tea entries of a SearchResults list into product cards and routes taps from each
 * card. A card shows the name, the price after an " Rs " prefix, and an image from
 * MainClass.StringToBitMap, or the launcher icon when the image string is empty. The ShowAddToCart
 * flag decides the taps: "1" in any case labels the button Add To Cart and enables all three taps,
 * while any other value labels it Coming Soon and makes every tap do nothing. The button opens
 * OrderInformation with short keys; the image and name open LidaGreenTeaDetail with
 * GreenTea-prefixed keys.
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
import com.garnero.garnero.activity.LidaGreenTeaDetail;
import com.garnero.garnero.activity.OrderInformation;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;

import java.util.ArrayList;

public class HomeGreenTeaAdapter extends RecyclerView.Adapter<HomeGreenTeaAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so every instance of this adapter reads the list passed to the most recently
     * constructed one, and getItemCount reports that list's size.
     */
    private static ArrayList<SearchResults> searchArrayList;
    MainClass mainClass;

    public HomeGreenTeaAdapter(Context context, ArrayList<SearchResults> objArrayList) {
        this.context = context;
        searchArrayList = objArrayList;
        inflater = LayoutInflater.from(this.context);
        mainClass = new MainClass(context);
    }

    @Override
    public HomeGreenTeaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the herbal product row layout, so tvName, tvPrice, ivImage and btAddToCart must
        // all exist in it.
        View v = inflater.inflate(R.layout.home_harbal_product_list_row, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(searchArrayList.get(position).getGreenTeaName());
        holder.tvPrice.setText(" Rs " + searchArrayList.get(position).getGreenTeaPrice());
        // Only an empty string selects the fallback icon; any other value is handed to
        // StringToBitMap.
        if (searchArrayList.get(position).getGreenTeaImage().length() != 0) {
            holder.ivImage.setImageBitmap(mainClass.StringToBitMap(searchArrayList.get(position).getGreenTeaImage()));
        }else {
            holder.ivImage.setImageResource(R.drawable.ic_launcher);
        }

        // Compared ignoring case, so "1" gives Add To Cart, and "0" or "" gives Coming Soon.
        if(searchArrayList.get(position).getGreenTeaShowAddToCart().equalsIgnoreCase("1")) {
            holder.btAddToCart.setText("Add To Cart");
        }else{
            holder.btAddToCart.setText("Coming Soon");
        }
        holder.btAddToCart.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The flag is checked again at tap time, so a Coming Soon button is clickable but
                // does nothing.
                if(searchArrayList.get(position).getGreenTeaShowAddToCart().equalsIgnoreCase("1")) {
                    // OrderInformation reads only Name and Price from these keys, and Price
                    // becomes the amount it submits.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", searchArrayList.get(position).getGreenTeaId());
                    bundle.putString("Name", searchArrayList.get(position).getGreenTeaName());
                    bundle.putString("Price", searchArrayList.get(position).getGreenTeaPrice());
                    bundle.putString("Description", searchArrayList.get(position).getGreenTeaDescription());
                    bundle.putString("Detail", searchArrayList.get(position).getGreenTeaOtherDetail());
                    Intent intent = new Intent(context, OrderInformation.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        holder.ivImage.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(searchArrayList.get(position).getGreenTeaShowAddToCart().equalsIgnoreCase("1")) {
                    // LidaGreenTeaDetail must read these GreenTea-prefixed names, and unlike the
                    // order bundle this one also carries the image string.
                    Bundle bundle = new Bundle();
                    bundle.putString("GreenTeaID", searchArrayList.get(position).getGreenTeaId());
                    bundle.putString("GreenTeaName", searchArrayList.get(position).getGreenTeaName());
                    bundle.putString("GreenTeaPrice", searchArrayList.get(position).getGreenTeaPrice());
                    bundle.putString("GreenTeaImage", searchArrayList.get(position).getGreenTeaImage());
                    bundle.putString("GreenTeaDescription", searchArrayList.get(position).getGreenTeaDescription());
                    bundle.putString("GreenTeaOtherDetail", searchArrayList.get(position).getGreenTeaOtherDetail());
                    Intent intent = new Intent(context, LidaGreenTeaDetail.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // Same bundle as the image tap, so tapping either the picture or the name opens the same
        // detail screen.
        holder.tvName.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(searchArrayList.get(position).getGreenTeaShowAddToCart().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("GreenTeaID", searchArrayList.get(position).getGreenTeaId());
                    bundle.putString("GreenTeaName", searchArrayList.get(position).getGreenTeaName());
                    bundle.putString("GreenTeaPrice", searchArrayList.get(position).getGreenTeaPrice());
                    bundle.putString("GreenTeaImage", searchArrayList.get(position).getGreenTeaImage());
                    bundle.putString("GreenTeaDescription", searchArrayList.get(position).getGreenTeaDescription());
                    bundle.putString("GreenTeaOtherDetail", searchArrayList.get(position).getGreenTeaOtherDetail());
                    Intent intent = new Intent(context, LidaGreenTeaDetail.class);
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
     * Looks up the four row views once per inflated row, so each bind only sets values on them.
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
