/*
 * Mirrors the server's slider images into the local image_slider table, keyed by image id.
 * onPreExecute reads the stored ids on the UI thread first; doInBackground then fetches the JSON
 * list from mainUrl plus params[0]. Each entry updates the image of a stored id or inserts a new
 * row, and rows missing from the reply remain. Nothing is returned or shown afterwards.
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

public class GetAsyncImage extends AsyncTask<String, Integer, String> {

    DBHelper dbHelper;
    MainClass mainClass;
    SharedPreferences preferences;
    /**
     * sImageId and sImage pair up by index per reply entry. sLocalId lists the ids stored at
     * start, and stays null for an empty table.
     */
    String[] sImageId, sImage, sLocalId;
    /**
     * Becomes true only when no stored rows exist, so every entry is inserted.
     */
    boolean localTableEmpty = false;
    boolean error;
    String errorMsg;

    Context context;

    public GetAsyncImage(Context _context) {
        context = _context;
        dbHelper = new DBHelper(context);
        mainClass = new MainClass(context);
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.preference), Context.MODE_PRIVATE);
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String sqlValue(String value) {
        return value.replace("'", "''");
    }

    /* Check If Local Database image_slider Table is Empty */

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the flag and id list are set before any
        // row is written.
        String sqlLocalId = " SELECT image_id FROM image_slider ";
        Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);
        // Zero rows marks the table empty; otherwise the ids are copied in cursor order.
        if (cursorLocalId.getCount() == 0) {
            localTableEmpty = true;
            cursorLocalId.close();
        } else if (cursorLocalId.getCount() >= 1) {
            sLocalId = new String[cursorLocalId.getCount()];
            int i = 0;
            if (cursorLocalId.moveToFirst()) {
                do {
                    sLocalId[i] = cursorLocalId.getString(0);
                    i++;
                } while (cursorLocalId.moveToNext());
                cursorLocalId.close();
            }
        }
    }

    /* Get Slider image Detail From webserver and insert into local database if local image_slider table is empty else update local image_slider table*/

    @Override
    protected String doInBackground(String... params) {
        String data;
        try {
            // A null reply from this read skips all parsing and writes.
            data = mainClass.readUrl(context.getResources().getString(R.string.mainUrl) + params[0]);

            if (data != null) {
                try {
                    Log.e("GetAsyncImage", data);
                    JSONArray jsonArray = new JSONArray(data);
                    // Element 0 holds the true_false flag and element 1 the image array; a false
                    // flag writes nothing.
                    boolean success = ((JSONObject) jsonArray.get(0)).getBoolean("true_false");
                    Log.e("GetAsyncImage", "" + success);

                    if (success) {
                        JSONArray jData = (JSONArray) jsonArray.get(1);
                        sImageId = new String[jData.length()];
                        sImage = new String[jData.length()];

                        for (int i = 0; i < jData.length(); i++) {
                            JSONObject jObjData = (JSONObject) jData.get(i);

                            // Reads the id and slider_image keys; a missing key throws
                            // JSONException and stops the loop after the rows already written.
                            sImageId[i] = jObjData.getString("id");
                            sImage[i] = jObjData.getString("slider_image");

                            String localSQL;
                            // Tested before the lookup because sLocalId is null here, and
                            // Arrays.asList would throw on a null array.
                            if (localTableEmpty) {

                                localSQL = "INSERT INTO image_slider (image_id,image) VALUES ('" + sqlValue(sImageId[i]) + "', '" + sqlValue(sImage[i]) + "') ";


                            } else if (Arrays.asList(sLocalId).contains(sImageId[i])) {
                                // For an id already stored, only its image column changes; ids are
                                // matched as exact strings.
                                localSQL = "UPDATE image_slider SET image = '" + sqlValue(sImage[i]) + "' WHERE image_id = '" + sqlValue(sImageId[i]) + "' ";


                            } else {

                                localSQL = "INSERT INTO image_slider (image_id,image) VALUES ('" + sqlValue(sImageId[i]) + "', '" + sqlValue(sImage[i]) + "') ";
                            }

                            dbHelper.executeSql(localSQL);
                            Log.d("Ad>>>", "row");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Failures outside JSON parsing are printed too, so the task always finishes with a
            // null result.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {


    }
}
