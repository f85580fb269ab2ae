/*
 * Brings the herbal product catalogue from the server into the local harbalproduct table. On the
 * UI thread, onPreExecute first notes whether the table holds any rows and, if so, collects their
 * ids. doInBackground then fetches the JSON reply from mainUrl plus the path in params[0] and
 * writes one SQL statement per product. That statement is an UPDATE when the product's id was
 * already stored, and an INSERT otherwise. Local rows absent from the reply are never removed.
 * Errors are printed and swallowed, and onPostExecute ignores the result.
 */
package com.garnero.garnero.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.garnero.garnero.R;
import com.garnero.garnero.db.DBHelper;
import com.garnero.garnero.utility.MainClass;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAsyncHarbalProduct extends AsyncTask<String, Integer, String> {

    DBHelper dbHelper;
    MainClass mainClass;
    SharedPreferences preferences;
    Context context;
    /**
     * One entry per product at the same index in each array. sLocalHarbalProductId lists the ids
     * present when the task started, and is null if the table was empty.
     */
    String[] sHarbalProductId, sHarbalProductName, sHarbalProductPrice, sHarbalProductImage, sHarbalProductDescription, sHarbalProductOtherdetail, sShowAddToCart,sLocalHarbalProductId;
    /**
     * True only when onPreExecute found no rows, in which case each product is inserted directly.
     */
    boolean localTableEmpty = false;
    boolean error;
    String errorMsg;

    public GetAsyncHarbalProduct(Context _context) {
        // Kept so that doInBackground can read the base URL resource off the UI thread.
        context = _context;
        dbHelper = new DBHelper(context);
        mainClass = new MainClass(context);
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.preference), Context.MODE_PRIVATE);

    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String sqlValue(String value) {
        // An apostrophe in, say, a description becomes two apostrophes, so the quoted SQL literal
        // is not cut short.
        return value.replace("'", "''");
    }

    /* Check If Local Database Harbal Product Table is Empty */


    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so localTableEmpty and the stored id list
        // are ready before any row is written.
        String sqlLocalId = " SELECT harbalproduct_id FROM harbalproduct ";
        Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);
        // No rows means a fresh table; otherwise every stored id is copied, in cursor order, for
        // the membership test in doInBackground.
        if (cursorLocalId.getCount() == 0) {
            localTableEmpty = true;
            cursorLocalId.close();
        } else if (cursorLocalId.getCount() >= 1) {
            sLocalHarbalProductId = new String[cursorLocalId.getCount()];
            int i = 0;
            if (cursorLocalId.moveToFirst()) {
                do {
                    sLocalHarbalProductId[i] = cursorLocalId.getString(0);
                    i++;
                } while (cursorLocalId.moveToNext());
                cursorLocalId.close();
            }
        }

    }
    /* Get Harbal Product Detail From webserver and insert into local database if local HarbalProduct table is empty else update local HarbalProduct table*/

    @Override
    protected String doInBackground(String... params) {
        String data;
        try {
            // params[0] is the endpoint path appended to R.string.mainUrl. When the read yields
            // null, nothing is parsed or written.
            data = mainClass.readUrl(context.getResources().getString(R.string.mainUrl) + params[0]);


            if (data != null) {
                try {
                    Log.e("GetAsyncHarbalProduct", data);
                    JSONArray jsonArray = new JSONArray(data);


                    // The reply's first element is an object whose true_false flag gates all
                    // writes; its second element is the product array.
                    boolean success = ((JSONObject) jsonArray.get(0)).getBoolean("true_false");
                    Log.e("GetAsyncHarbalProduct", "" + success);
                    if (success) {
                        JSONArray jData = (JSONArray) jsonArray.get(1);
                        sHarbalProductId = new String[jData.length()];
                        sHarbalProductName = new String[jData.length()];
                        sHarbalProductPrice = new String[jData.length()];
                        sHarbalProductImage = new String[jData.length()];
                        sHarbalProductDescription = new String[jData.length()];
                        sHarbalProductOtherdetail = new String[jData.length()];
                        sShowAddToCart = new String[jData.length()];

                        for (int i = 0; i < jData.length(); i++) {
                            JSONObject jObjData = (JSONObject) jData.get(i);

                            // A product without any of these keys throws JSONException, which ends
                            // the loop. Products before it have already been written.
                            sHarbalProductId[i] = jObjData.getString("product_id");
                            sHarbalProductName[i] = jObjData.getString("product_name");
                            sHarbalProductImage[i] = jObjData.getString("product_image");
                            sHarbalProductPrice[i] = jObjData.getString("product_price");
                            sHarbalProductDescription[i] = jObjData.getString("description");
                            sHarbalProductOtherdetail[i] = jObjData.getString("other_details");
                            sShowAddToCart[i] = jObjData.getString("show_add_to_cart");

                            String localSQL;
                            // Checked before the id lookup because sLocalHarbalProductId is null
                            // in this case, and Arrays.asList would throw on it.
                            if (localTableEmpty) {
                                localSQL = " INSERT INTO harbalproduct (harbalproduct_id, harbalproduct_name, harbalproduct_price, harbalproduct_image ,description, other_details,show_add_to_cart) " +
                                        " VALUES ('" + sqlValue(sHarbalProductId[i]) + "', '" + sqlValue(sHarbalProductName[i]) + "', '" + sqlValue(sHarbalProductPrice[i]) + "', '" + sqlValue(sHarbalProductImage[i]) + "', '" + sqlValue(sHarbalProductDescription[i]) + "', '" + sqlValue(sHarbalProductOtherdetail[i]) + "', '" + sqlValue(sShowAddToCart[i]) + "') ";

                            } else if (Arrays.asList(sLocalHarbalProductId).contains(sHarbalProductId[i])) {
                                // The reply's product_id is compared by exact string equality with
                                // the stored ids; a match rewrites every other column of that row.
                                localSQL = "UPDATE harbalproduct SET harbalproduct_name = '" + sqlValue(sHarbalProductName[i]) + "', harbalproduct_price ='" + sqlValue(sHarbalProductPrice[i]) + "', harbalproduct_image ='" + sqlValue(sHarbalProductImage[i]) + "', description ='" + sqlValue(sHarbalProductDescription[i]) + "', other_details ='" + sqlValue(sHarbalProductOtherdetail[i]) + "', show_add_to_cart ='" + sqlValue(sShowAddToCart[i]) + "' WHERE harbalproduct_id = '" + sqlValue(sHarbalProductId[i]) + "' ";

                            } else {
                                // Reached for ids not stored when onPreExecute ran, so products
                                // new on the server are added beside the existing rows.
                                localSQL = " INSERT INTO harbalproduct (harbalproduct_id, harbalproduct_name, harbalproduct_price, harbalproduct_image ,description, other_details,show_add_to_cart) " +
                                        " VALUES ('" + sqlValue(sHarbalProductId[i]) + "', '" + sqlValue(sHarbalProductName[i]) + "', '" + sqlValue(sHarbalProductPrice[i]) + "', '" + sqlValue(sHarbalProductImage[i]) + "', '" + sqlValue(sHarbalProductDescription[i]) + "', '" + sqlValue(sHarbalProductOtherdetail[i]) + "', '" + sqlValue(sShowAddToCart[i]) + "') ";

                            }

                            // Runs per product instead of in one batch, so a failure partway
                            // leaves earlier products written.
                            dbHelper.executeSql(localSQL);
                            Log.d("Ad>>>", "row");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other exception, from the read or from the SQL, is printed, and the task still
            // returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(String result) {


    }
}
