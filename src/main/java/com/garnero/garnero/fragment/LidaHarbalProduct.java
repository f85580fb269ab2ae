/*
 * Lists herbal products in a two-column grid from seven parallel string arrays, one product per
 * index. onCreateView calls getHarbalProductList, which copies every row of the harbalproduct
 * table from DBHelper into the arrays and then calls setAdapter, which wraps each index in a
 * SearchResults for HomeHarbalProductListAdapter. AsyncGetHarbalProductList is a second filler: it
 * fetches JSON from a URL on a worker thread, overwrites the same arrays and calls setAdapter
 * again. Both fillers rely on rvList having been set in onCreateView first.
 */
package com.garnero.garnero.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garnero.garnero.R;
import com.garnero.garnero.adapter.HomeHarbalProductListAdapter;
import com.garnero.garnero.db.DBHelper;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LidaHarbalProduct extends Fragment {

    RecyclerView rvList;
    HomeHarbalProductListAdapter adapter;
    ArrayList<SearchResults> searchResultses;
    SearchResults SRObj;

    MainClass mainClass;
    SharedPreferences preferences;
    /**
     * All seven arrays are allocated together with one length, so index i in each refers to the
     * same product.
     */
    String[] sHarbalProductId;
    String[] sHarbalProductName;
    String[] sHarbalProductPrice;
    String[] sHarbalProductImage;
    String[] sHarbalProductDescription;
    String[] sHarbalProductOtherdetail;
    String[] sHarbalProductAddToCart;
    DBHelper dbHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainClass = new MainClass(getActivity());
        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.preference), Context.MODE_PRIVATE);
        // Created in onCreate so that the database read in onCreateView can use it.
        dbHelper = new DBHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.prouct_list, container, false);
        rvList = v.findViewById(R.id.rvList);
        // Two items per row: seven products take four rows, the last half full.
        GridLayoutManager layoutManager= new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL, false);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Fills the grid from the local table synchronously, after rvList has been found, since
        // setAdapter writes to it.
        getHarbalProductList();
        return v;
    }

    /**
     * Always replaces the adapter on rvList with a new one built from whatever the arrays hold
     * now.
     */
    public void setAdapter() {
        searchResultses = GetSearchResults();
        adapter = new HomeHarbalProductListAdapter(getActivity(), searchResultses);
        rvList.setAdapter(adapter);
    }

    public ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        // Only sHarbalProductId sets the bound; the other arrays are safe to index because they
        // share its length.
        for (int i = 0; i < sHarbalProductId.length; i++) {
            // A fresh object per index keeps each list entry separate, though the SRObj field ends
            // pointing at the last one.
            SRObj = new SearchResults();
            SRObj.setHarbalProductId(sHarbalProductId[i]);
            SRObj.setHarbalProductName(sHarbalProductName[i]);
            SRObj.setHarbalProductPrice(sHarbalProductPrice[i]);
            SRObj.setHarbalProductImage(sHarbalProductImage[i]);
            SRObj.setHarbalProductDescription(sHarbalProductDescription[i]);
            SRObj.setHarbalProductOtherDetail(sHarbalProductOtherdetail[i]);
            SRObj.setHarbalShowAddToCart(sHarbalProductAddToCart[i]);
            results.add(SRObj);
        }
        return results;
    }

    public void getHarbalProductList() {
        // No WHERE clause, so rows are listed whatever their show_add_to_cart value; the selected
        // column order matches getString indices 0 to 6 below.
        String sSQL = "SELECT harbalproduct_id, harbalproduct_name ,harbalproduct_price,harbalproduct_image,description,other_details,show_add_to_cart FROM harbalproduct";
        Cursor cursor = dbHelper.getLocalData(sSQL);
        int i = 0;
        // An empty table leaves the arrays and the grid untouched, which also keeps
        // GetSearchResults from reading null arrays on the first load.
        if (cursor.getCount() >= 1) {
            sHarbalProductId = new String[cursor.getCount()];
            sHarbalProductName = new String[cursor.getCount()];
            sHarbalProductPrice = new String[cursor.getCount()];
            sHarbalProductImage=new String[cursor.getCount()];
            sHarbalProductDescription =new String[cursor.getCount()];
            sHarbalProductOtherdetail=new String[cursor.getCount()];
            sHarbalProductAddToCart=new String[cursor.getCount()];
            // Needed because getLocalData hands back the cursor already moved to its last row; for
            // 4 rows the loop writes indices 0 to 3.
            if (cursor.moveToFirst()) {
                do {
                    sHarbalProductId[i] = cursor.getString(0);
                    sHarbalProductName[i] = cursor.getString(1);
                    sHarbalProductPrice[i]=cursor.getString(2);
                    sHarbalProductImage[i]=cursor.getString(3);
                    sHarbalProductDescription[i]=cursor.getString(4);
                    sHarbalProductOtherdetail[i]=cursor.getString(5);
                    sHarbalProductAddToCart[i]=cursor.getString(6);
                    i++;
                } while (cursor.moveToNext());
            }
            setAdapter();
        }
        cursor.close();
    }
    /**
     * params[0] is the URL passed to mainClass.readUrl. An IOException there yields null and the
     * "Service Temporarily Unavailable" toast.
     */
    public class AsyncGetHarbalProductList extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        String query = null;
        String response = "";

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the fetch and not cancellable by the user; both
            // branches of onPostExecute dismiss it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String output = null;
            try {
                // params[0] is the URL; this is the only work done off the main thread.
                output = mainClass.readUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String sOutput) {
            super.onPostExecute(sOutput);
            // The user has left the screen: there is nothing left to show the result on.
            if (getActivity() == null) {
                return;
            }
            if (sOutput != null) {
                pDialog.dismiss();
                try {
                    Log.e("LidaHarbalProduct",sOutput);
                    // Parsing expects a top-level array: element 0 an object carrying the boolean
                    // "true_false", element 1 an array of product objects.
                    JSONArray jsonArray = new JSONArray(sOutput);
                    boolean success = ((JSONObject) jsonArray.get(0)).getBoolean("true_false");
                    Log.e("LidaHarbalProduct",""+success);
                    if (success) {
                        JSONArray jData = (JSONArray) jsonArray.get(1);
                        // Every array is resized to jData.length() before filling, so an empty
                        // product array gives zero-length arrays and an empty grid once setAdapter
                        // runs.
                        sHarbalProductId = new String[jData.length()];
                        sHarbalProductName = new String[jData.length()];
                        sHarbalProductImage = new String[jData.length()];
                        sHarbalProductPrice= new String[jData.length()];
                        sHarbalProductDescription = new String[jData.length()];
                        sHarbalProductOtherdetail= new String[jData.length()];
                        sHarbalProductAddToCart= new String[jData.length()];
                        for (int i = 0; i < jData.length(); i++) {
                            JSONObject jObjData = (JSONObject) jData.get(i);
                            // Each server key maps to one array; a missing key throws
                            // JSONException and skips setAdapter, leaving the previous adapter on
                            // screen.
                            sHarbalProductId[i]=jObjData.getString("product_id");
                            sHarbalProductName[i]=jObjData.getString("product_name");
                            sHarbalProductImage[i]=jObjData.getString("product_image");
                            sHarbalProductPrice[i]=jObjData.getString("product_price");
                            sHarbalProductDescription[i]=jObjData.getString("description");
                            sHarbalProductOtherdetail[i]=jObjData.getString("other_details");
                            sHarbalProductAddToCart[i]=jObjData.getString("show_add_to_cart");
                        }
                        setAdapter();
                    } else {
                        Toast.makeText(getActivity(), "No Harbal Product List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached for unparseable text, a short top-level array or any missing key.
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            } else {
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }
}
