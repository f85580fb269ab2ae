/*
 * Shows a list of past orders, one row per SearchResults entry, with product name, amount,
 * delivery address and order date. The adapter only displays: rows have no click handling, and the
 * amount is shown as stored, without the " Rs " prefix the product lists add.
 */
package com.garnero.garnero.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnero.garnero.R;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so all instances of this adapter show the list given to the most recently
     * constructed one.
     */
    private static ArrayList<SearchResults> searchArrayList;
    MainClass mainClass;

    public OrderHistoryAdapter(Context context, ArrayList<SearchResults> objArrayList){
        this.context = context;
        searchArrayList = objArrayList;
        inflater = LayoutInflater.from(this.context);
        mainClass = new MainClass(context);
    }

    @Override
    public OrderHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.order_history_row, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapter.MyViewHolder holder, int position) {
        holder.tvProductName.setText(searchArrayList.get(position).getProductName());
        holder.tvPrice.setText(searchArrayList.get(position).getAmount());
        holder.tvAddress.setText(searchArrayList.get(position).getAddress());
        holder.tvDate.setText("Order on : " + searchArrayList.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return searchArrayList.size();
    }

    /**
     * Caches the four TextViews of order_history_row, so the layout must define tvProductName,
     * tvDate, tvPrice and tvAddress.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvDate, tvPrice, tvAddress;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }
    }

}
