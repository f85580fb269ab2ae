/*
 * Copies the green tea product list from the server into the local greantea table. onPreExecute
 * runs first on the UI thread and records whether the table is empty, and otherwise which ids it
 * already holds. doInBackground then reads the JSON reply from mainUrl plus the path given as
 * params[0], and product by product updates rows whose id is stored and inserts the rest. Stored
 * rows whose ids are missing from the reply are left as they are. Failures are only printed, and
 * onPostExecute does nothing with the null result.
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

/* Get Green tea In Background and Insert into local database if local database Green tea table is empty*/
public class GetAsyncGreenTea extends AsyncTask<String, Integer, String> {
    DBHelper dbHelper;
    MainClass mainClass;
    SharedPreferences preferences;
    /**
     * Parallel arrays indexed by product position in the reply. sLocalGreenTeaId holds the ids
     * stored when the task started, and stays null when the table was empty.
     */
    String[] sGreenTeaId, sGreenTeaName, sGreenTeaImage, sGreenTeaPrice, sGreenTeaDescription, sGreenTeaOtherDetail, sLocalGreenTeaId, sShowAddToCart;
    /**
     * Set in onPreExecute when the id query returns no rows; every product is then inserted
     * without any id lookup.
     */
    boolean localTableEmpty = false;
    boolean error;
    String errorMsg;
    Context context;

    public GetAsyncGreenTea(Context _context) {

        // The context is kept because doInBackground reads the base URL from its resources.
        context = _context;
        dbHelper = new DBHelper(context);
        mainClass = new MainClass(context);
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.preference), Context.MODE_PRIVATE);

    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String sqlValue(String value) {
        // For example, tea's becomes tea''s, which SQLite reads back as tea's inside the quotes.
        return value.replace("'", "''");
    }

    /* Check If Local Database GreenTea Table is Empty */

    @Override
    public void onPreExecute() {

        // Runs on the UI thread before doInBackground, so localTableEmpty and the local id list are
        // ready when the loop starts.
        String sqlLocalId = " SELECT greentea_id FROM greantea ";
        Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);
        // A count of zero marks the table empty; any other count copies the stored ids in cursor
        // order.
        if (cursorLocalId.getCount() == 0) {
            localTableEmpty = true;
            cursorLocalId.close();
        } else if (cursorLocalId.getCount() >= 1) {
            sLocalGreenTeaId = new String[cursorLocalId.getCount()];
            int i = 0;
            if (cursorLocalId.moveToFirst()) {
                do {
                    sLocalGreenTeaId[i] = cursorLocalId.getString(0);
                    i++;
                } while (cursorLocalId.moveToNext());
                cursorLocalId.close();
            }
        }

    }

    /* Get GreenTea From webserver and insert into local database if local greentea table is empty else update local green tea table*/

    @Override
    protected String doInBackground(String... params) {
        String data;
        try {

            // The base URL from R.string.mainUrl is joined to params[0]. A null reply skips all
            // writes.
            data = mainClass.readUrl(context.getResources().getString(R.string.mainUrl) + params[0]);

            if (data != null) {
                try {

                    Log.e("GetAsyncGreenTea", data);
                    JSONArray jsonArray = new JSONArray(data);


                    // Element 0 must carry the boolean true_false flag and element 1 the product
                    // array. A false flag writes nothing.
                    boolean success = ((JSONObject) jsonArray.get(0)).getBoolean("true_false");
                    Log.e("GetAsyncGreenTea", "" + success);
                    if (success) {
                        JSONArray jData = (JSONArray) jsonArray.get(1);
                        sGreenTeaId = new String[jData.length()];
                        sGreenTeaName = new String[jData.length()];
                        sGreenTeaImage = new String[jData.length()];
                        sGreenTeaPrice = new String[jData.length()];
                        sGreenTeaDescription = new String[jData.length()];
                        sGreenTeaOtherDetail = new String[jData.length()];
                        sShowAddToCart = new String[jData.length()];

                        for (int i = 0; i < jData.length(); i++) {
                            JSONObject jObjData = (JSONObject) jData.get(i);

                            sGreenTeaId[i] = jObjData.getString("product_id");
                            sGreenTeaName[i] = jObjData.getString("product_name");
                            sGreenTeaImage[i] = jObjData.getString("product_image");
                            sGreenTeaPrice[i] = jObjData.getString("product_price");
                            sGreenTeaDescription[i] = jObjData.getString("description");
                            sGreenTeaOtherDetail[i] = jObjData.getString("other_details");
                            sShowAddToCart[i] = jObjData.getString("show_add_to_cart");

                            String localSQL;
                            // Tested first because sLocalGreenTeaId is null when the table was
                            // empty, and Arrays.asList on a null array would throw.
                            if (localTableEmpty) {
                                localSQL = " INSERT INTO greantea (greentea_id, greentea_name, greentea_price, greentea_image, description, other_details, show_add_to_cart) " +
                                        " VALUES ('" + sqlValue(sGreenTeaId[i]) + "', '" + sqlValue(sGreenTeaName[i]) + "', '" + sqlValue(sGreenTeaPrice[i]) + "', '" + sqlValue(sGreenTeaImage[i]) + "', '" + sqlValue(sGreenTeaDescription[i]) + "', '" + sqlValue(sGreenTeaOtherDetail[i]) + "', '" + sqlValue(sShowAddToCart[i]) + "') ";

                            } else if (Arrays.asList(sLocalGreenTeaId).contains(sGreenTeaId[i])) {
                                // Ids match as exact strings. With stored ids 1 and 2 and reply
                                // ids 2 and 3, product 2 is updated and product 3 falls through to
                                // the insert below.
                                localSQL = "UPDATE greantea SET greentea_name = '" + sqlValue(sGreenTeaName[i]) + "', greentea_price ='" + sqlValue(sGreenTeaPrice[i]) + "', greentea_image ='" + sqlValue(sGreenTeaImage[i]) + "', description ='" + sqlValue(sGreenTeaDescription[i]) + "', other_details ='" + sqlValue(sGreenTeaOtherDetail[i]) + "', show_add_to_cart ='" + sqlValue(sShowAddToCart[i]) + "' WHERE greentea_id = '" + sqlValue(sGreenTeaId[i]) + "' ";

                            } else {
                                localSQL = " INSERT INTO greantea (greentea_id, greentea_name, greentea_price, greentea_image, description, other_details, show_add_to_cart) " +
                                        " VALUES ('" + sqlValue(sGreenTeaId[i]) + "', '" + sqlValue(sGreenTeaName[i]) + "', '" + sqlValue(sGreenTeaPrice[i]) + "', '" + sqlValue(sGreenTeaImage[i]) + "', '" + sqlValue(sGreenTeaDescription[i]) + "', '" + sqlValue(sGreenTeaOtherDetail[i]) + "', '" + sqlValue(sShowAddToCart[i]) + "') ";

                            }

                            // Each statement runs as soon as it is built. If a later product lacks
                            // a key, the rows already written stay and the remaining products are
                            // skipped.
                            dbHelper.executeSql(localSQL);
                            Log.d("Ad>>>", "row");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Catches anything else thrown while reading or writing, so the task ends with a null
            // result either way.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(String result) {


    }
}
