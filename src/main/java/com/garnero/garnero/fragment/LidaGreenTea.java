/*
 * Shows green tea products in a two-column grid, backed by seven parallel string arrays that hold
 * one product per index. When the view is built, getGreenTeaList reads the greantea rows whose
 * show_add_to_cart is '1' through DBHelper into those arrays, then setAdapter turns them into
 * SearchResults objects for a HomeGreenTeaAdapter. The nested AsyncGetGreenTea fills the same
 * arrays from a JSON response and calls the same setAdapter, so whichever source ran last decides
 * what the grid shows. setAdapter needs rvList, so it may only run after onCreateView has assigned
 * it.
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
import com.garnero.garnero.adapter.HomeGreenTeaAdapter;
import com.garnero.garnero.db.DBHelper;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LidaGreenTea extends Fragment {

    RecyclerView rvList;
    HomeGreenTeaAdapter adapter;
    ArrayList<SearchResults> searchResultses;
    SearchResults SRObj;
    MainClass mainClass;
    SharedPreferences preferences;
    DBHelper dbHelper;

    /**
     * Parallel arrays: index i in all seven describes one product, and each filler allocates them
     * together with one length so GetSearchResults can index them side by side.
     */
    String[] sGreenTeaId;
    String[] sGreenTeaName;
    String[] sGreenTeaPrice;
    String[] sGreenTeaImage;
    String[] sGreenTeaDescription;
    String[] sGreenTeaOtherDetail;
    String[] sGreenTeaShowAddToCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainClass = new MainClass(getActivity());
        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.preference), Context.MODE_PRIVATE);
        // onCreate runs before onCreateView, so dbHelper exists by the time getGreenTeaList uses
        // it.
        dbHelper = new DBHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.prouct_list, container, false);
        rvList = v.findViewById(R.id.rvList);
        // Two columns, scrolling vertically: five products fill three rows, the last holding a
        // single cell.
        GridLayoutManager layoutManager= new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL, false);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        // The database read runs on the main thread before the view is returned; rvList is already
        // assigned at this point, which setAdapter depends on.
        getGreenTeaList();
        return v;
    }

    public void getGreenTeaList() {
        // The column order here fixes the getString indices below, from 0 for the id to 6 for
        // show_add_to_cart.
        String sSQL = "SELECT greentea_id, greentea_name ,greentea_price,greentea_image,description,other_details,show_add_to_cart FROM greantea " +
                "WHERE show_add_to_cart='1' ";
        Cursor cursor = dbHelper.getLocalData(sSQL);
        int i = 0;
        // With no matching rows the arrays keep their old contents and no adapter is set, so
        // GetSearchResults never runs on arrays that are still null.
        if (cursor.getCount() >= 1) {
            sGreenTeaId = new String[cursor.getCount()];
            sGreenTeaName = new String[cursor.getCount()];
            sGreenTeaPrice = new String[cursor.getCount()];
            sGreenTeaImage= new String[cursor.getCount()];
            sGreenTeaDescription =new String[cursor.getCount()];
            sGreenTeaOtherDetail=new String[cursor.getCount()];
            sGreenTeaShowAddToCart=new String[cursor.getCount()];
            // getLocalData leaves the cursor on the last row, so it is rewound here; with 3 rows i
            // takes 0, 1, 2 and ends at 3, the array length.
            if (cursor.moveToFirst()) {
                do {
                    sGreenTeaId[i] = cursor.getString(0);
                    sGreenTeaName[i] = cursor.getString(1);
                    sGreenTeaPrice[i]=cursor.getString(2);
                    sGreenTeaImage[i]=cursor.getString(3);
                    sGreenTeaDescription[i]=cursor.getString(4);
                    sGreenTeaOtherDetail[i]=cursor.getString(5);
                    sGreenTeaShowAddToCart[i]=cursor.getString(6);
                    i++;
                } while (cursor.moveToNext());
            }
            setAdapter();
        }
        cursor.close();
    }

    /**
     * Each call builds a fresh adapter from the current arrays and replaces the one on rvList
     * rather than updating it.
     */
    public void setAdapter() {
        searchResultses = GetSearchResults();
        adapter = new HomeGreenTeaAdapter(getActivity(), searchResultses);
        rvList.setAdapter(adapter);
    }

    public ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        for (int i = 0; i < sGreenTeaId.length; i++) {
            // A new object on every pass, so the list holds distinct entries even though SRObj is
            // a shared field.
            SRObj = new SearchResults();
            SRObj.setGreenTeaId(sGreenTeaId[i]);
            SRObj.setGreenTeaName(sGreenTeaName[i]);
            SRObj.setGreenTeaPrice(sGreenTeaPrice[i]);
            SRObj.setGreenTeaImage(sGreenTeaImage[i]);
            SRObj.setGreenTeaDescription(sGreenTeaDescription[i]);
            SRObj.setGreenTeaOtherDetail(sGreenTeaOtherDetail[i]);
            SRObj.setGreenTeaShowAddToCart(sGreenTeaShowAddToCart[i]);
            results.add(SRObj);
        }
        return results;
    }

    /**
     * params[0] is the URL passed to mainClass.readUrl. An IOException there yields null and the
     * "Service Temporarily Unavailable" toast.
     */
    public class AsyncGetGreenTea extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        String query = null;
        String response = "";

        @Override
        protected void onPreExecute() {
            // The user cannot cancel this dialog; onPostExecute dismisses it on both the null and
            // non-null paths.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String output = null;
            try {
                // Runs on the AsyncTask worker thread, so only the network read happens here and
                // every UI change waits for onPostExecute on the main thread.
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
                    // Element 0 must be an object with a boolean "true_false" and element 1 the
                    // product array; for example [{"true_false":true},[{...},{...}]] yields two
                    // products.
                    JSONArray jsonArray = new JSONArray(sOutput);
                    boolean success = ((JSONObject) jsonArray.get(0)).getBoolean("true_false");
                    Log.e("LidaHarbalProduct",""+success);
                    if (success) {
                        JSONArray jData = (JSONArray) jsonArray.get(1);
                        // The fields are replaced before the loop, so a missing key in a later
                        // object throws with the arrays partly filled; setAdapter is then skipped
                        // and the grid keeps its previous adapter.
                        sGreenTeaId = new String[jData.length()];
                        sGreenTeaName = new String[jData.length()];
                        sGreenTeaImage = new String[jData.length()];
                        sGreenTeaPrice= new String[jData.length()];
                        sGreenTeaDescription = new String[jData.length()];
                        sGreenTeaOtherDetail= new String[jData.length()];
                        sGreenTeaShowAddToCart= new String[jData.length()];
                        for (int i = 0; i < jData.length(); i++) {
                            JSONObject jObjData = (JSONObject) jData.get(i);
                            sGreenTeaId[i]=jObjData.getString("product_id");
                            sGreenTeaName[i]=jObjData.getString("product_name");
                            sGreenTeaImage[i]=jObjData.getString("product_image");
                            sGreenTeaPrice[i]=jObjData.getString("product_price");
                            sGreenTeaDescription[i]=jObjData.getString("description");
                            sGreenTeaOtherDetail[i]=jObjData.getString("other_details");
                            sGreenTeaShowAddToCart[i]=jObjData.getString("show_add_to_cart");
                        }
                        setAdapter();
                    } else {
                        Toast.makeText(getActivity(), "No Harbal Product List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Malformed text, a missing element 1 or a missing product key all end here.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            } else {
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

}
