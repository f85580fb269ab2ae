/*
 * Shows the orders placed from this device in a list, and opens one order's details when a row is
 * tapped. onCreateView sets up the RecyclerView and starts AsyncOrderHistory, which posts the
 * device's Android ID as mobile_id to the server. On the UI thread, the reply is unpacked into
 * nine parallel string arrays, one entry per order. GetSearchResults turns those arrays into
 * SearchResults objects, both for the adapter in setAdapter and for each tap, which passes the
 * tapped row's fields as extras to OrderHistoryDetail. A non-cancelable progress dialog stays up
 * from the task's start until a reply is handled.
 */
package com.garnero.garnero.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garnero.garnero.R;
import com.garnero.garnero.activity.OrderHistoryDetail;
import com.garnero.garnero.adapter.OrderHistoryAdapter;
import com.garnero.garnero.db.DBHelper;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;
import com.garnero.garnero.utility.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends Fragment {

    DBHelper dbHelper;
    RecyclerView rvList;

    MainClass mainClass;
    SharedPreferences preferences;
    SearchResults SRObj;
    ProgressDialog pDialog;
    ArrayList<SearchResults> searchResultses;
    OrderHistoryAdapter adapter;
    /**
     * Filled in onCreateView from Settings.Secure.ANDROID_ID before the task starts; onPreExecute
     * sends it as the mobile_id parameter.
     */
    String sAndroidId = "";
    // Read in onCreate, so the request needs no activity once the fragment has left it.
    String sMainUrl;

    /**
     * Parallel arrays: index i of each one describes the same order. They stay null until a
     * successful reply is parsed in onPostExecute, and GetSearchResults takes its row count from
     * sOrderId.
     */
    String[] sOrderId, sProductName, sAmount, sFirstName, sLastName, sEmail, sPhone, sAddress, sDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainClass = new MainClass(getActivity());
        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.preference), Context.MODE_PRIVATE);
        dbHelper = new DBHelper(getActivity());
        sMainUrl = getResources().getString(R.string.mainUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prouct_list, container, false);

        rvList = v.findViewById(R.id.rvList);

        // Must be read before the task is executed below, because onPreExecute builds the request
        // query from this field.
        sAndroidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Setup Recycler View
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setItemAnimator(new DefaultItemAnimator());

/*         Click Listener */
        rvList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {

                        Bundle bundle = new Bundle();
                        // Each GetSearchResults call rebuilds the whole list from the arrays. So
                        // position matches the adapter's row as long as the arrays have not been
                        // replaced since setAdapter ran.
                        bundle.putString("OrderId", GetSearchResults().get(position).getOrderId());
                        bundle.putString("ProductName", GetSearchResults().get(position).getProductName());
                        bundle.putString("Amount", GetSearchResults().get(position).getAmount());
                        bundle.putString("FirstName", GetSearchResults().get(position).getFirstName());
                        bundle.putString("LastName", GetSearchResults().get(position).getLastName());
                        bundle.putString("Email", GetSearchResults().get(position).getEmail());
                        bundle.putString("Phone", GetSearchResults().get(position).getPhone());
                        bundle.putString("Address", GetSearchResults().get(position).getAddress());
                        // Holds only the first whitespace-separated part of the server's
                        // order_date, cut in onPostExecute.
                        bundle.putString("Date", GetSearchResults().get(position).getDate());

                        Intent intent = new Intent(getActivity(), OrderHistoryDetail.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongPress(View childView, int position) {
                    }
                })
        );

        //  Async Order History
        AsyncOrderHistory asyncGetOrderHistory = new AsyncOrderHistory();
        // The path is appended to the R.string.mainUrl resource in doInBackground.
        asyncGetOrderHistory.execute("order_history.php");

        return v;
    }

    // set Adapter For Order History Recycler View
    public void setAdapter() {
        // Keeps the list in a field as well as handing it to the adapter, which shows one row per
        // order.
        searchResultses = GetSearchResults();
        adapter = new OrderHistoryAdapter(getActivity(), searchResultses);
        rvList.setAdapter(adapter);
    }

    // Add Recycler Items
    public ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        // All nine arrays were allocated with the same length in onPostExecute, so indexing them
        // by sOrderId's length stays in range.
        for (int i = 0; i < sOrderId.length; i++) {
            // A new object for each row; reusing one instance would leave every list entry
            // pointing at the last order.
            SRObj = new SearchResults();
            SRObj.setOrderId(sOrderId[i]);
            SRObj.setProductName(sProductName[i]);
            SRObj.setAmount(sAmount[i]);
            SRObj.setFirstName(sFirstName[i]);
            SRObj.setLastName(sLastName[i]);
            SRObj.setEmail(sEmail[i]);
            SRObj.setPhone(sPhone[i]);
            SRObj.setAddress(sAddress[i]);
            SRObj.setDate(sDate[i]);
            results.add(SRObj);
        }
        return results;
    }

    /* Get Order History In Background */
    public class AsyncOrderHistory extends AsyncTask<String, Void, String> {

        /**
         * Built in onPreExecute on the UI thread, then read in doInBackground on the worker
         * thread.
         */
        String query = null;

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            // Uri.Builder percent-encodes the ID, so getEncodedQuery yields a form body of the
            // shape mobile_id=<encoded id>.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("mobile_id", sAndroidId);
            query = (builder.build().getEncodedQuery());
        }

        @Override
        protected String doInBackground(String... params) {

            String sOutput = null;

            // With no query, no request is made and null reaches onPostExecute, which then shows
            // the unavailable message.
            if (query != null) {
                sOutput = mainClass.postURL(sMainUrl + params[0], query);

            }
            return sOutput;
        }

        @Override
        protected void onPostExecute(String sOutput) {
            super.onPostExecute(sOutput);
            // The user has left the screen: there is nothing left to show the result on.
            if (getActivity() == null) {
                return;
            }

            if (sOutput != null) {

                // Dismissed before parsing, so the dialog closes whether the reply parses or
                // throws.
                pDialog.dismiss();

                try {
                    Log.e("OrderHistory", sOutput);

                    JSONArray jsonArray = new JSONArray(sOutput);
                    // The reply must be a JSON array. Its element 0 is an object with a boolean
                    // true_false and, on success, its element 1 is the array of orders. A missing
                    // key or a wrong element type throws JSONException.
                    boolean success = ((JSONObject) jsonArray.get(0)).getBoolean("true_false");

                    Log.e("OrderHistory", "" + success);

                    if (success) {
                        JSONArray jData = (JSONArray) jsonArray.get(1);
                        // Fresh arrays sized to the reply replace any earlier ones. An empty order
                        // array gives zero-length arrays and an empty list.
                        sOrderId = new String[jData.length()];
                        sProductName = new String[jData.length()];
                        sAmount = new String[jData.length()];
                        sFirstName = new String[jData.length()];
                        sLastName = new String[jData.length()];
                        sEmail = new String[jData.length()];
                        sPhone = new String[jData.length()];
                        sAddress = new String[jData.length()];
                        sDate = new String[jData.length()];

                        for (int i = 0; i < jData.length(); i++) {
                            JSONObject jObjData = (JSONObject) jData.get(i);

                            // A missing key in any order throws JSONException, which skips
                            // setAdapter and shows the unavailable message instead.
                            sOrderId[i] = jObjData.getString("order_id");
                            sProductName[i] = jObjData.getString("product_name");
                            sAmount[i] = jObjData.getString("amount");
                            sFirstName[i] = jObjData.getString("first_name");
                            sLastName[i] = jObjData.getString("last_name");
                            sEmail[i] = jObjData.getString("email");
                            sPhone[i] = jObjData.getString("phone");
                            sAddress[i] = jObjData.getString("address");

                            // Splits on runs of whitespace and keeps element 0. A value made of a
                            // date and a time keeps only the date part, and a value with no
                            // whitespace is kept whole.
                            String[] splitdate = jObjData.getString("order_date").split("\\s+");
                            sDate[i] = splitdate[0];
                        }
                        setAdapter();
                    } else {
                        // A false flag leaves the list without an adapter and only shows this
                        // message.
                        Toast.makeText(getActivity(), "No Order Placed ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // The dialog has already been dismissed here. A reply that cannot be parsed is
                    // shown as the server being unavailable.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null reply, including the case where no query was built, gets the same message
                // as a reply that fails to parse.
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }
}
