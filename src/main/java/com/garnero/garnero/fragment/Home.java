/*
 * Builds the home screen, with an image slider and two two-column product grids fed from the local
 * tables image_slider, harbalproduct and greantea. onCreateView picks the source: when the
 * "HasValue" preference reads "True" it fills the views from those tables, and otherwise, if the
 * network check passes, it starts three download tasks. Each task records the local ids on the
 * main thread, fetches JSON on a worker thread, then on the main thread inserts or updates each
 * row, refills the fragment's parallel String arrays and rebuilds the matching view. The swipe
 * gesture runs variants that show no progress dialog. The cache readers and all the tasks write
 * the same arrays and the static Image list, so whichever finishes last decides what they hold.
 */
package com.garnero.garnero.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.garnero.garnero.adapter.HomeHarbalProductListAdapter;
import com.garnero.garnero.adapter.ImageSliderAdapter;
import com.garnero.garnero.db.DBHelper;
import com.garnero.garnero.model.SearchResults;
import com.garnero.garnero.utility.MainClass;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment{

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Static, so it is shared by every Home instance. It is replaced by a new list in onResume,
     * getSliderImage and both image tasks, and each one hands its list to a new
     * ImageSliderAdapter.
     */
    public static ArrayList<Bitmap> Image = new ArrayList<Bitmap>();

    RecyclerView rvListHarbalProduct;
    RecyclerView rvListGreenTea;

    /**
     * Parallel arrays for the slider: index i of sImageId and sImage describe the same row. They
     * are rebuilt from the table or from the download whenever the slider is reloaded.
     */
    String[] sImageId;
    String[] sImage;

    /**
     * Seven parallel arrays where index i of each holds one field of the same herbal product.
     * getHarbalProductList and both herbal tasks reallocate all seven to one length before filling
     * them, and GetSearchResults relies on that equal length.
     */
    String[] sHarbalProductId;
    String[] sHarbalProductName;
    String[] sHarbalProductPrice;
    String[] sHarbalProductImage;
    String[] sHarbalProductDescription;
    String[] sHarbalProductOtherdetail;
    String[] sHarbalProductAddToCart;

    /**
     * Same layout as the herbal arrays. Index i across all seven arrays is one green tea row, and
     * GetGreenTeaSearchResults walks them by the length of sGreenTeaId.
     */
    String[] sGreenTeaId;
    String[] sGreenTeaName;
    String[] sGreenTeaPrice;
    String[] sGreenTeaImage;
    String[] sGreenTeaDescription;
    String[] sGreenTeaOtherDetail;
    String[] sGreenTeaShowAddToCart;


    /**
     * Both adapters are built again on every reload rather than updated in place, so each reload
     * replaces the RecyclerView's adapter.
     */
    HomeHarbalProductListAdapter adapter;
    HomeGreenTeaAdapter greenTeaAdapter;

    ViewPager pager;

    CirclePageIndicator indicator;


    /**
     * Reused as the loop variable in both result builders. After a build it points at the last
     * object added, and it carries no state between builds.
     */
    SearchResults SRObj;

    /**
     * Every read and write against the three local tables goes through this helper: getLocalData
     * for SELECTs that return a Cursor, executeSql for the built INSERT and UPDATE statements.
     */
    DBHelper dbHelper;

    MainClass mainClass;

    /**
     * Opened in private mode under a name taken from resources. This fragment reads and writes
     * only the "HasValue" key in it.
     */
    SharedPreferences preferences;

    // Read in onCreate, so the download tasks need no activity once the fragment has left it.
    String sMainUrl;

    /**
     * Current list objects behind the two grids. They are replaced, not appended to, each time an
     * adapter is rebuilt.
     */
    ArrayList<SearchResults> searchResultses;
    ArrayList<SearchResults> greenTeaSearchResults;

    // Doubles single quotes so server values can be placed inside SQL string literals
    private static String sqlEscape(String value) {
        // Example: a name O'Neil becomes O''Neil inside '...'. A null input returns null, and Java
        // string concatenation then writes the four letters null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sets up the helpers that need a Context before any view exists, so onCreateView and the
     * tasks can use them at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainClass = new MainClass(getActivity());
        // The preference file name comes from a string resource, so other screens reading
        // "HasValue" must use that same resource to see the flag.
        preferences = getActivity().getSharedPreferences(
                getResources().getString(R.string.preference), Context.MODE_PRIVATE);

        dbHelper = new DBHelper(getActivity());
        sMainUrl = getResources().getString(R.string.mainUrl);
    }

    /**
     * Inflates the layout, configures both grids, loads data from the cache or the network, and
     * installs the pull-to-refresh handler. It returns the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment manager; the container is used
        // only for layout parameters.
        View v = inflater.inflate(R.layout.home, container, false);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);

        rvListHarbalProduct = v.findViewById(R.id.rvListHarbalProduct);
        rvListGreenTea = v.findViewById(R.id.rvListGreenTea);
        pager = v.findViewById(R.id.pager);
        indicator = v.findViewById(R.id.indicator);


        // Two columns stacked vertically. Turning nested scrolling off hands scrolling to the
        // enclosing view, so the grid moves with the page instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvListHarbalProduct.setHasFixedSize(true);
        rvListHarbalProduct.setLayoutManager(layoutManager);
        rvListHarbalProduct.setNestedScrollingEnabled(false);
        rvListHarbalProduct.setItemAnimator(new DefaultItemAnimator());


        // A separate layout manager is required because a RecyclerView cannot share one with
        // another list.
        GridLayoutManager greenTeaLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvListGreenTea.setHasFixedSize(true);
        rvListGreenTea.setLayoutManager(greenTeaLayoutManager);
        rvListGreenTea.setNestedScrollingEnabled(false);
        rvListGreenTea.setItemAnimator(new DefaultItemAnimator());


        // The null check must come first, since equalsIgnoreCase on a missing value would throw.
        // The match ignores case, so "true" also selects the cache path. Only a successful green
        // tea download writes this flag, so the cache path can be taken even when the slider or
        // herbal tables got fewer rows.
        if((preferences.getString("HasValue", null) != null)
                && ((preferences.getString("HasValue", null).equalsIgnoreCase("True")))){

            // All three readers skip their view when their table is empty, so an empty table
            // leaves its section blank without an error.
            getSliderImage();
            getHarbalProductList();
            getGreenTeaList();
        }
        else{

            // Without a connection nothing is loaded and no message is shown; the screen stays
            // empty until a refresh succeeds.
            if(mainClass.checkNetworkConnections()){

                // Each of the three tasks shows its own non-cancellable progress dialog and
                // dismisses it in onPostExecute. The argument is only the endpoint name, appended
                // to sMainUrl inside the task.
                AsyncGetImage asyncGetImage = new AsyncGetImage();
                asyncGetImage.execute("slider.php");

                AsyncGetHarbalProductList asyncGetHarbalProductList = new AsyncGetHarbalProductList();
                asyncGetHarbalProductList.execute("lida_herbal.php");

                AsyncGetGreenTea asyncGetGreenTea = new AsyncGetGreenTea();
                asyncGetGreenTea.execute("lida_green.php");
            }
        }

        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner visible until AsyncGetRefreshedHarbalProductList clears it.
                // The other two refresh tasks never touch it.
                swipeRefreshLayout.setRefreshing(true);

                if (mainClass.checkNetworkConnections()) {

                    // Started in the order slider, green tea, herbal. Only the herbal task ends
                    // the spinner, so it can stop before the other two are done.
                    AsyncGetRefreshedImage asyncGetRefreshedImage = new AsyncGetRefreshedImage();
                    asyncGetRefreshedImage.execute("slider.php");

                    AsyncGetRefreshedGreenTea asyncGetRefreshedGreenTea = new AsyncGetRefreshedGreenTea();
                    asyncGetRefreshedGreenTea.execute("lida_green.php");

                    AsyncGetRefreshedHarbalProductList asyncGetRefreshedHarbalProductList = new AsyncGetRefreshedHarbalProductList();
                    asyncGetRefreshedHarbalProductList.execute("lida_herbal.php");
                } else {
                    // No task will run to clear the spinner, so it is stopped here right away.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return v;
    }

    /**
     * Loads every herbal row from the table into the seven arrays and then shows them through
     * setAdapter. With zero rows the arrays keep their previous contents and the grid is left
     * unchanged. The cursor is closed in both cases.
     */
    public void getHarbalProductList(){

        int ii = 0;


        String sSQL;

        // The column order here fixes the getString indexes below: 0 id, 1 name, 2 price, 3 image,
        // 4 description, 5 other details, 6 add-to-cart flag.
        sSQL = "SELECT harbalproduct_id, harbalproduct_name ," +
                "harbalproduct_price,harbalproduct_image," +
                "description,other_details,show_add_to_cart " +
                "FROM harbalproduct";

        Cursor cursor = dbHelper.getLocalData(sSQL);

        // getCount is read before any move, and the arrays are sized from it, so ii can never run
        // past their end.
        if (cursor.getCount() >= 1) {

            sHarbalProductId = new String[cursor.getCount()];
            sHarbalProductName = new String[cursor.getCount()];
            sHarbalProductPrice = new String[cursor.getCount()];
            sHarbalProductImage = new String[cursor.getCount()];
            sHarbalProductDescription = new String[cursor.getCount()];
            sHarbalProductOtherdetail = new String[cursor.getCount()];
            sHarbalProductAddToCart = new String[cursor.getCount()];

            if (cursor.moveToFirst()) {
                do {

                    sHarbalProductId[ii] = cursor.getString(0);
                    sHarbalProductName[ii] = cursor.getString(1);
                    sHarbalProductPrice[ii] = cursor.getString(2);
                    sHarbalProductImage[ii] = cursor.getString(3);
                    sHarbalProductDescription[ii] = cursor.getString(4);
                    sHarbalProductOtherdetail[ii] = cursor.getString(5);
                    sHarbalProductAddToCart[ii] = cursor.getString(6);

                    ii++;
                } while (cursor.moveToNext());
            }
            // Must come after the loop, because GetSearchResults reads the arrays as soon as it is
            // called.
            setAdapter();

        }
        cursor.close();
    }

    /**
     * Same flow as getHarbalProductList, but the query keeps only rows whose show_add_to_cart is
     * the text '1'. Example: three rows flagged '1', '0', '1' produce two cards. When none match,
     * the arrays and the grid are left as they were.
     */
    public void getGreenTeaList(){

        int ii = 0;


        String sSQL;

        // Column order fixes the indexes below, as in the herbal query.
        sSQL = "SELECT greentea_id, greentea_name ," +
                "greentea_price,greentea_image," +
                "description,other_details,show_add_to_cart " +
                "FROM greantea WHERE " +
                "show_add_to_cart='1'";

        Cursor cursor = dbHelper.getLocalData(sSQL);

        if (cursor.getCount() >= 1) {

            sGreenTeaId = new String[cursor.getCount()];
            sGreenTeaName = new String[cursor.getCount()];
            sGreenTeaPrice = new String[cursor.getCount()];
            sGreenTeaImage = new String[cursor.getCount()];
            sGreenTeaDescription = new String[cursor.getCount()];
            sGreenTeaOtherDetail = new String[cursor.getCount()];
            sGreenTeaShowAddToCart = new String[cursor.getCount()];

            if (cursor.moveToFirst()) {
                do {

                    sGreenTeaId[ii] = cursor.getString(0);
                    sGreenTeaName[ii] = cursor.getString(1);
                    sGreenTeaPrice[ii] = cursor.getString(2);
                    sGreenTeaImage[ii] = cursor.getString(3);
                    sGreenTeaDescription[ii] = cursor.getString(4);
                    sGreenTeaOtherDetail[ii] = cursor.getString(5);
                    sGreenTeaShowAddToCart[ii] = cursor.getString(6);

                    ii++;
                } while (cursor.moveToNext());
            }
            setGreenTeaAdapter();

        }
        cursor.close();
    }

    /**
     * Reads every stored slider row, decodes each image string into a Bitmap through
     * mainClass.StringToBitMap, and binds a new pager adapter. An empty table leaves the pager and
     * the indicator untouched.
     */
    public void getSliderImage(){

        int ii = 0;


        String sSQL;

        sSQL = "SELECT image_id, image" +
                " FROM image_slider";

        Cursor cursor = dbHelper.getLocalData(sSQL);

        if (cursor.getCount() >= 1) {

            sImageId = new String[cursor.getCount()];
            sImage = new String[cursor.getCount()];
            // A fresh list so a reload does not append to bitmaps from an earlier load.
            Image = new ArrayList<Bitmap>();

            if (cursor.moveToFirst()) {
                do {

                    sImageId[ii] = cursor.getString(0);
                    sImage[ii] = cursor.getString(1);
                    Image.add(mainClass.StringToBitMap(sImage[ii]));

                    ii++;
                } while (cursor.moveToNext());
            }

            // The adapter is set before the indicator is bound, because the indicator reads the
            // pager's adapter for its page count when it is attached.
            pager.setAdapter(new ImageSliderAdapter(getActivity(), Image));
            indicator.setViewPager(pager);

        }
        cursor.close();
    }

    /**
     * Turns the current herbal arrays into list objects and swaps in a new adapter. The arrays
     * must already be filled, from the table or from a download, before this runs.
     */
    public void setAdapter(){

        searchResultses = GetSearchResults();
        adapter = new HomeHarbalProductListAdapter(getActivity(), searchResultses);
        rvListHarbalProduct.setAdapter(adapter);

    }

    /**
     * Green tea counterpart of setAdapter, reading the green tea arrays.
     */
    public void setGreenTeaAdapter(){
        greenTeaSearchResults = GetGreenTeaSearchResults();
        greenTeaAdapter = new HomeGreenTeaAdapter(getActivity(), greenTeaSearchResults);
        rvListGreenTea.setAdapter(greenTeaAdapter);

    }


    /**
     * Builds one SearchResults per index of sHarbalProductId, copying field i from each parallel
     * array. Example: arrays of length 3 give a list of 3 objects in table or JSON order. A null
     * sHarbalProductId would throw here, which is why both callers fill the arrays first.
     */
    public ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();

        for(int i=0; i<sHarbalProductId.length; i++) {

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

    /**
     * Same as GetSearchResults for the green tea arrays and setters. Its length comes from
     * sGreenTeaId alone.
     */
    public ArrayList<SearchResults> GetGreenTeaSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();

        for(int i=0; i<sGreenTeaId.length; i++) {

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
     * First-load slider download. onPreExecute runs on the main thread, shows the dialog and
     * snapshots local ids; doInBackground fetches the text; onPostExecute, back on the main
     * thread, writes rows and rebuilds the pager.
     */
    public class AsyncGetImage extends AsyncTask<String, Void, String>{

        ProgressDialog pDialog;
        String query = null;
        String response = "";

        /**
         * Image ids present locally when the task started. The insert-or-update choice for each
         * incoming row is made against this snapshot, not against the live table.
         */
        String[] sLocalId;

        boolean localTableEmpty = false;

        String localSQL = "";


        /**
         * The id query runs before the download, so rows another task adds to the same table in
         * the meantime are not in the snapshot.
         */
        protected void onPreExecute(){

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            String sqlLocalId = " SELECT image_id FROM image_slider ";
            Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);

            // An empty table sets localTableEmpty, and every incoming row is then inserted without
            // a lookup. That is also why sLocalId can stay null: it is read only when
            // localTableEmpty is false.
            if (cursorLocalId.getCount() == 0) {
                localTableEmpty=true;
                cursorLocalId.close();
            }
            else if (cursorLocalId.getCount() >= 1) {
                // Sized from getCount, so i stays inside the array for every row the cursor
                // returns.
                sLocalId = new String[cursorLocalId.getCount()];
                int i=0;
                if (cursorLocalId.moveToFirst())
                {
                    do{

                        sLocalId[i] = cursorLocalId.getString(0);

                        i++;

                    }while(cursorLocalId.moveToNext());
                    cursorLocalId.close();
                }
            }

        }

        /**
         * Only urls[0] is used. An IOException is printed and null is returned, which
         * onPostExecute reports as the service being unavailable.
         */
        protected String doInBackground(String... urls){

            String output = null;
            try {
                output = mainClass.readUrl(sMainUrl+urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;

        }

        protected void onPostExecute(String sOutput){
            super.onPostExecute(sOutput);
            // The user has left the screen: there is nothing left to show the result on.
            if (getActivity() == null) {
                return;
            }

            if(sOutput!=null){
                // Dismissed before parsing, so a JSONException below still clears the dialog.
                // Malformed JSON is printed and shown as the server being unavailable.
                pDialog.dismiss();
                try {
                    // Logs the full response at error level on every call.
                    Log.e("Home",sOutput);

                    // Expected shape: element 0 is an object with a boolean "true_false", element
                    // 1 is an array of row objects. Example:
                    // [{"true_false":true},[{"id":"4","slider_image":"..."}]]. A missing key or a
                    // non-boolean value throws JSONException, which lands in the catch below.
                    JSONArray jsonArray = new JSONArray(sOutput);

                    JSONObject jSuccess = (JSONObject)jsonArray.get(0);

                    boolean success = jSuccess.getBoolean("true_false");

                    Log.e("Home",""+success);
                    if(success){

                        JSONArray jData = (JSONArray)jsonArray.get(1);

                        // The shared slider arrays and the static list are rebuilt from the
                        // download, so after this the screen reflects the server and not the
                        // table.
                        sImageId = new String[jData.length()];
                        sImage = new String[jData.length()];
                        Image = new ArrayList<Bitmap>();

                        for(int i=0; i<jData.length(); i++) {

                            JSONObject jObjData = (JSONObject)jData.get(i);

                            sImageId[i] = jObjData.getString("id");
                            sImage[i] = jObjData.getString("slider_image");

                            // With an empty table every row is inserted. Otherwise a row whose id
                            // is in the snapshot is updated and any other row is inserted.
                            // Example: snapshot {"1","2"} and incoming ids "2","5" give UPDATE for
                            // 2 and INSERT for 5, while local row 1 stays as it is.
                            if(localTableEmpty) {
                                localSQL = "INSERT INTO image_slider (image_id,image) VALUES ('"+sqlEscape(sImageId[i])+"', '"+sqlEscape(sImage[i])+"') ";
                            }
                            else {

                                // A linear equals search over the snapshot for each row, so m
                                // incoming rows against n local ids cost about m times n
                                // comparisons. Ids are compared as text, so "2" and "02" count as
                                // different.
                                if (Arrays.asList(sLocalId).contains(sImageId[i])) {
                                    localSQL = "UPDATE image_slider SET image = '" + sqlEscape(sImage[i]) + "' WHERE image_id = '" + sqlEscape(sImageId[i]) + "' ";
                                }
                                else {
                                    localSQL = "INSERT INTO image_slider (image_id,image) VALUES ('"+sqlEscape(sImageId[i])+"', '"+sqlEscape(sImage[i])+"') ";
                                }
                            }

                            // Each row is written with its own statement as soon as it is built,
                            // so a JSONException on a later row leaves the earlier rows already
                            // saved.
                            dbHelper.executeSql(localSQL);

                            Log.d("Ad>>>","row");
                            // The image is decoded in the same pass as the write, so the pager
                            // shows exactly the rows that were just saved.
                            Image.add(mainClass.StringToBitMap(sImage[i]));

                        }

                        pager.setAdapter(new ImageSliderAdapter(getActivity(), Image));
                        indicator.setViewPager(pager);


                    }else{
                        // A false success flag leaves the table, the arrays and the pager as they
                        // were.
                        Toast.makeText(getActivity(), "No Image List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            }
            else{
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First-load herbal download. It follows the same three steps as AsyncGetImage: snapshot
     * herbal ids, fetch, then write the rows and show the grid.
     */
    public class AsyncGetHarbalProductList extends AsyncTask<String, Void, String>{

        ProgressDialog pDialog;
        String query = null;
        String response = "";


        /**
         * Herbal ids that were local when the task started. They are read only when
         * localTableEmpty is false.
         */
        String[] sLocalHarbalProductId;

        boolean localTableEmpty = false;

        String localSQL = "";

        /**
         * Shows the blocking dialog and takes the id snapshot before the worker thread starts,
         * both on the main thread.
         */
        protected void onPreExecute(){

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            String sqlLocalId = " SELECT harbalproduct_id FROM harbalproduct ";
            Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);

            // An empty table sets the flag so every row is inserted, and the snapshot array stays
            // null.
            if (cursorLocalId.getCount() == 0) {
                localTableEmpty=true;
                cursorLocalId.close();
            }
            else if (cursorLocalId.getCount() >= 1) {
                sLocalHarbalProductId = new String[cursorLocalId.getCount()];
                int i=0;
                if (cursorLocalId.moveToFirst())
                {
                    do{

                        sLocalHarbalProductId[i] = cursorLocalId.getString(0);

                        i++;

                    }while(cursorLocalId.moveToNext());
                    cursorLocalId.close();
                }
            }

        }

        /**
         * Appends the endpoint name to sMainUrl. A network failure returns null.
         */
        protected String doInBackground(String... urls){

            String output = null;
            try {
                output = mainClass.readUrl(sMainUrl+urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;

        }

        protected void onPostExecute(String sOutput){
            super.onPostExecute(sOutput);
            // Once the fragment has no activity there is no dialog host and no context for toasts,
            // so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            if(sOutput!=null){
                // The dialog is dismissed before parsing, so a JSON error below still clears it.
                pDialog.dismiss();
                try {
                    Log.e("Home",sOutput);

                    JSONArray jsonArray = new JSONArray(sOutput);

                    JSONObject jSuccess = (JSONObject)jsonArray.get(0);

                    boolean success = jSuccess.getBoolean("true_false");

                    Log.e("Home",""+success);
                    if(success){


                        JSONArray jData = (JSONArray)jsonArray.get(1);

                        // All seven arrays get the download's length before the loop, keeping the
                        // equal-length rule GetSearchResults depends on.
                        sHarbalProductId = new String[jData.length()];
                        sHarbalProductName = new String[jData.length()];
                        sHarbalProductImage = new String[jData.length()];
                        sHarbalProductPrice = new String[jData.length()];
                        sHarbalProductDescription = new String[jData.length()];
                        sHarbalProductOtherdetail = new String[jData.length()];
                        sHarbalProductAddToCart = new String[jData.length()];

                        for(int i=0; i<jData.length(); i++) {

                            JSONObject jObjData = (JSONObject)jData.get(i);

                            // JSON keys use the product_ prefix while the table columns use
                            // harbalproduct_; the INSERT and UPDATE below map one to the other.
                            sHarbalProductId[i] = jObjData.getString("product_id");
                            sHarbalProductName[i] = jObjData.getString("product_name");
                            sHarbalProductImage[i] = jObjData.getString("product_image");
                            sHarbalProductPrice[i] = jObjData.getString("product_price");
                            sHarbalProductDescription[i] = jObjData.getString("description");
                            sHarbalProductOtherdetail[i] = jObjData.getString("other_details");
                            sHarbalProductAddToCart[i] = jObjData.getString("show_add_to_cart");

                            // Same insert-or-update choice as the slider task, keyed on
                            // harbalproduct_id.
                            if (localTableEmpty) {
                                localSQL = " INSERT INTO harbalproduct (harbalproduct_id, harbalproduct_name, " +
                                        "harbalproduct_price, harbalproduct_image ,description, other_details," +
                                        "show_add_to_cart) "+
                                        " VALUES ('"+sqlEscape(sHarbalProductId[i])+"', '"+sqlEscape(sHarbalProductName[i])+"', '"+sqlEscape(sHarbalProductPrice[i])+"', '"+sqlEscape(sHarbalProductImage[i])+"', '"+sqlEscape(sHarbalProductDescription[i])+"', '"+sqlEscape(sHarbalProductOtherdetail[i])+"', '"+sqlEscape(sHarbalProductAddToCart[i])+"') ";
                            }
                            else {
                                if (Arrays.asList(sLocalHarbalProductId).contains(sHarbalProductId[i])) {

                                    // Overwrites all six non-key columns, so a server value
                                    // replaces the local one even when it is empty.
                                    localSQL = "UPDATE harbalproduct SET harbalproduct_name = '" + sqlEscape(sHarbalProductName[i]) + "', harbalproduct_price ='" + sqlEscape(sHarbalProductPrice[i]) + "', harbalproduct_image ='" + sqlEscape(sHarbalProductImage[i]) + "', description ='" + sqlEscape(sHarbalProductDescription[i]) +"', other_details ='"+sqlEscape(sHarbalProductOtherdetail[i])+"', show_add_to_cart ='"+sqlEscape(sHarbalProductAddToCart[i])+"' WHERE harbalproduct_id = '" + sqlEscape(sHarbalProductId[i]) + "' ";
                                }
                                else {
                                    localSQL = " INSERT INTO harbalproduct (harbalproduct_id, harbalproduct_name, " +
                                            "harbalproduct_price, harbalproduct_image ,description, other_details," +
                                            "show_add_to_cart) "+
                                            " VALUES ('"+sqlEscape(sHarbalProductId[i])+"', '"+sqlEscape(sHarbalProductName[i])+"', '"+sqlEscape(sHarbalProductPrice[i])+"', '"+sqlEscape(sHarbalProductImage[i])+"', '"+sqlEscape(sHarbalProductDescription[i])+"', '"+sqlEscape(sHarbalProductOtherdetail[i])+"', '"+sqlEscape(sHarbalProductAddToCart[i])+"') ";
                                }
                            }


                            dbHelper.executeSql(localSQL);

                            Log.d("Ad>>>", "row");


                        }

                        // Shows the downloaded arrays directly instead of reading back from the
                        // table, so the grid matches this response.
                        setAdapter();

                    }else{
                        // A false flag leaves the table and the grid as they were.
                        Toast.makeText(getActivity(), "No Harbal Product List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            }
            else{
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First-load green tea download. It is the only first-load task that writes "HasValue", and it
     * shows the grid by reading back from the table.
     */
    public class AsyncGetGreenTea extends AsyncTask<String, Void, String>{

        ProgressDialog pDialog;
        String query = null;
        String response = "";


        /**
         * Green tea ids that were local when the task started. Incoming rows are checked against
         * this array, not the live table.
         */
        String[] sLocalGreenTeaId;

        boolean localTableEmpty = false;

        String localSQL = "";

        /**
         * Shows the blocking dialog and takes the id snapshot on the main thread before the fetch
         * begins.
         */
        protected void onPreExecute(){

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            String sqlLocalId = " SELECT greentea_id FROM greantea ";
            Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);

            // An empty table sets the flag and leaves sLocalGreenTeaId null, and it is not read in
            // that case.
            if (cursorLocalId.getCount() == 0) {
                localTableEmpty=true;
                cursorLocalId.close();
            }
            else if (cursorLocalId.getCount() >= 1) {
                sLocalGreenTeaId = new String[cursorLocalId.getCount()];
                int i=0;
                if (cursorLocalId.moveToFirst())
                {
                    do{

                        sLocalGreenTeaId[i] = cursorLocalId.getString(0);

                        i++;

                    }while(cursorLocalId.moveToNext());
                    cursorLocalId.close();
                }
            }

        }

        /**
         * Appends the endpoint name to sMainUrl. An IOException yields null, which is reported as
         * unavailable.
         */
        protected String doInBackground(String... urls){

            String output = null;
            try {
                output = mainClass.readUrl(sMainUrl+urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;

        }

        protected void onPostExecute(String sOutput){
            super.onPostExecute(sOutput);
            // After the fragment has left its activity the result is dropped without touching the
            // table.
            if (getActivity() == null) {
                return;
            }
            if(sOutput!=null){
                // Dismissed first, so a parse failure below still removes the dialog.
                pDialog.dismiss();
                try {
                    Log.e("Home",sOutput);

                    JSONArray jsonArray = new JSONArray(sOutput);

                    JSONObject jSuccess = (JSONObject)jsonArray.get(0);

                    boolean success = jSuccess.getBoolean("true_false");

                    Log.e("Home",""+success);
                    if(success){


                        // Element 1 holds the rows. Element 0 has already decided success.
                        JSONArray jData = (JSONArray)jsonArray.get(1);

                        // Reallocated at the download's length. They are overwritten again by
                        // getGreenTeaList below when any row is flagged '1'.
                        sGreenTeaId = new String[jData.length()];
                        sGreenTeaName = new String[jData.length()];
                        sGreenTeaImage = new String[jData.length()];
                        sGreenTeaPrice = new String[jData.length()];
                        sGreenTeaDescription = new String[jData.length()];
                        sGreenTeaOtherDetail = new String[jData.length()];
                        sGreenTeaShowAddToCart = new String[jData.length()];

                        for(int i=0; i<jData.length(); i++) {

                            JSONObject jObjData = (JSONObject)jData.get(i);

                            // Same JSON keys as the herbal feed, written into the greentea_
                            // columns of the greantea table.
                            sGreenTeaId[i] = jObjData.getString("product_id");
                            sGreenTeaName[i] = jObjData.getString("product_name");
                            sGreenTeaImage[i] = jObjData.getString("product_image");
                            sGreenTeaPrice[i] = jObjData.getString("product_price");
                            sGreenTeaDescription[i] = jObjData.getString("description");
                            sGreenTeaOtherDetail[i] = jObjData.getString("other_details");
                            sGreenTeaShowAddToCart[i] = jObjData.getString("show_add_to_cart");

                            // Insert for an empty table; otherwise update when the id is in the
                            // snapshot and insert when it is not.
                            if (localTableEmpty) {
                                localSQL = " INSERT INTO greantea (greentea_id, greentea_name, " +
                                        "greentea_price, greentea_image, description, other_details," +
                                        " show_add_to_cart) "+
                                        " VALUES ('"+sqlEscape(sGreenTeaId[i])+"', '"+sqlEscape(sGreenTeaName[i])+"', '"+sqlEscape(sGreenTeaPrice[i])+"', '"+sqlEscape(sGreenTeaImage[i])+"', '"+sqlEscape(sGreenTeaDescription[i])+"', '"+sqlEscape(sGreenTeaOtherDetail[i])+"', '"+sqlEscape(sGreenTeaShowAddToCart[i])+"') ";

                            }
                            else {
                                if (Arrays.asList(sLocalGreenTeaId).contains(sGreenTeaId[i])) {


                                    // Updates all six non-key columns, including show_add_to_cart,
                                    // which decides whether getGreenTeaList shows the row.
                                    localSQL = "UPDATE greantea SET greentea_name = '" + sqlEscape(sGreenTeaName[i]) + "', greentea_price ='" + sqlEscape(sGreenTeaPrice[i]) + "', greentea_image ='" + sqlEscape(sGreenTeaImage[i]) + "', description ='" + sqlEscape(sGreenTeaDescription[i]) +"', other_details ='"+sqlEscape(sGreenTeaOtherDetail[i])+"', show_add_to_cart ='"+sqlEscape(sGreenTeaShowAddToCart[i])+"' WHERE greentea_id = '" + sqlEscape(sGreenTeaId[i]) + "' ";

                                }
                                else {

                                    localSQL = " INSERT INTO greantea (greentea_id, greentea_name, " +
                                            "greentea_price, greentea_image, description, other_details," +
                                            " show_add_to_cart) "+
                                            " VALUES ('"+sqlEscape(sGreenTeaId[i])+"', '"+sqlEscape(sGreenTeaName[i])+"', '"+sqlEscape(sGreenTeaPrice[i])+"', '"+sqlEscape(sGreenTeaImage[i])+"', '"+sqlEscape(sGreenTeaDescription[i])+"', '"+sqlEscape(sGreenTeaOtherDetail[i])+"', '"+sqlEscape(sGreenTeaShowAddToCart[i])+"') ";

                                }
                            }


                            // Each statement runs before the next row is parsed, so rows saved
                            // before a failure stay in the table.
                            dbHelper.executeSql(localSQL);

                            Log.d("Ad>>>", "row");


                        }

                        // commit writes synchronously on the main thread. From now on onCreateView
                        // reads from the tables instead of downloading.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("HasValue", "True");
                        editor.commit();

                        // Reads back from the table so the show_add_to_cart='1' filter applies.
                        // Example: five rows downloaded with two flagged '1' show two cards. With
                        // none flagged, the grid is not rebuilt.
                        getGreenTeaList();

                    }else{
                        // A false flag leaves "HasValue" unchanged, so the next onCreateView tries
                        // the download again.
                        Toast.makeText(getActivity(), "No Green Tea List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            }
            else{
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pull-to-refresh version of AsyncGetImage. It shows no progress dialog, so pDialog is never
     * assigned, and it leaves the refresh spinner to the herbal refresh task.
     */
    public class AsyncGetRefreshedImage extends AsyncTask<String, Void, String>{

        ProgressDialog pDialog;
        String query = null;
        String response = "";

        /**
         * Image ids that were local when the refresh started.
         */
        String[] sLocalId;

        boolean localTableEmpty = false;

        String localSQL = "";


        /**
         * Takes only the id snapshot; there is no dialog to show on refresh.
         */
        protected void onPreExecute(){

            String sqlLocalId = " SELECT image_id FROM image_slider ";
            Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);

            // An empty table sets the flag so every incoming row is inserted without a lookup.
            if (cursorLocalId.getCount() == 0) {
                localTableEmpty=true;
                cursorLocalId.close();
            }
            else if (cursorLocalId.getCount() >= 1) {
                sLocalId = new String[cursorLocalId.getCount()];
                int i=0;
                if (cursorLocalId.moveToFirst())
                {
                    do{

                        sLocalId[i] = cursorLocalId.getString(0);

                        i++;

                    }while(cursorLocalId.moveToNext());
                    cursorLocalId.close();
                }
            }

        }

        /**
         * Same fetch as the first-load task: endpoint appended to sMainUrl, null on IOException.
         */
        protected String doInBackground(String... urls){

            String output = null;
            try {
                output = mainClass.readUrl(sMainUrl+urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;

        }

        protected void onPostExecute(String sOutput){
            super.onPostExecute(sOutput);
            // A refresh finishing after the fragment has left its activity is dropped with nothing
            // written.
            if (getActivity() == null) {
                return;
            }

            // There is no dialog to dismiss on this path, so the success and failure branches only
            // toast.
            if(sOutput!=null){

                try {
                    Log.e("Home",sOutput);

                    JSONArray jsonArray = new JSONArray(sOutput);

                    JSONObject jSuccess = (JSONObject)jsonArray.get(0);

                    boolean success = jSuccess.getBoolean("true_false");

                    Log.e("Home",""+success);
                    if(success){

                        // Element 1 holds the slider rows; element 0 carried the success flag.
                        JSONArray jData = (JSONArray)jsonArray.get(1);

                        // Replaces the shared slider arrays and the static list, as the first-load
                        // task does.
                        sImageId = new String[jData.length()];
                        sImage = new String[jData.length()];
                        Image = new ArrayList<Bitmap>();

                        for(int i=0; i<jData.length(); i++) {

                            JSONObject jObjData = (JSONObject)jData.get(i);

                            // Reads the "id" and "slider_image" keys, the same ones the first-load
                            // slider task expects.
                            sImageId[i] = jObjData.getString("id");
                            sImage[i] = jObjData.getString("slider_image");

                            // Same insert-or-update choice as the first-load slider task.
                            if(localTableEmpty) {
                                localSQL = "INSERT INTO image_slider (image_id,image) VALUES ('"+sqlEscape(sImageId[i])+"', '"+sqlEscape(sImage[i])+"') ";
                            }
                            else {

                                // Decided against the snapshot taken in onPreExecute, not the live
                                // table.
                                if (Arrays.asList(sLocalId).contains(sImageId[i])) {
                                    localSQL = "UPDATE image_slider SET image = '" + sqlEscape(sImage[i]) + "' WHERE image_id = '" + sqlEscape(sImageId[i]) + "' ";
                                }
                                else {
                                    localSQL = "INSERT INTO image_slider (image_id,image) VALUES ('"+sqlEscape(sImageId[i])+"', '"+sqlEscape(sImage[i])+"') ";
                                }
                            }

                            // Each row is written before the next one is parsed.
                            dbHelper.executeSql(localSQL);

                            Log.d("Ad>>>","row");
                            // Decoded in the same pass, so the pager shows the rows just written.
                            Image.add(mainClass.StringToBitMap(sImage[i]));

                        }

                        // A new adapter is set, then the indicator is rebound to it, in the same
                        // order as the cache path.
                        pager.setAdapter(new ImageSliderAdapter(getActivity(), Image));
                        indicator.setViewPager(pager);


                    }else{
                        // A false flag leaves the table, the arrays and the slider unchanged.
                        Toast.makeText(getActivity(), "No Image List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            }
            else{
                // A null response shows only the toast; the spinner is left to the herbal refresh
                // task.
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pull-to-refresh version of AsyncGetGreenTea. It has no dialog and also sets "HasValue" and
     * reads the grid back from the table.
     */
    public class AsyncGetRefreshedGreenTea extends AsyncTask<String, Void, String>{

        ProgressDialog pDialog;
        String query = null;
        String response = "";


        /**
         * Green tea ids that were local when the refresh started.
         */
        String[] sLocalGreenTeaId;

        boolean localTableEmpty = false;

        String localSQL = "";

        /**
         * Snapshot only. The refresh path shows no dialog.
         */
        protected void onPreExecute(){

            String sqlLocalId = " SELECT greentea_id FROM greantea ";
            Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);

            // An empty table sets the flag, and the array then stays unread.
            if (cursorLocalId.getCount() == 0) {
                localTableEmpty=true;
                cursorLocalId.close();
            }
            else if (cursorLocalId.getCount() >= 1) {
                sLocalGreenTeaId = new String[cursorLocalId.getCount()];
                int i=0;
                if (cursorLocalId.moveToFirst())
                {
                    do{

                        sLocalGreenTeaId[i] = cursorLocalId.getString(0);

                        i++;

                    }while(cursorLocalId.moveToNext());
                    cursorLocalId.close();
                }
            }

        }

        /**
         * Appends the endpoint name to sMainUrl and returns null on IOException.
         */
        protected String doInBackground(String... urls){

            String output = null;
            try {
                output = mainClass.readUrl(sMainUrl+urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;

        }

        protected void onPostExecute(String sOutput){
            super.onPostExecute(sOutput);
            // A refresh that finishes after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            // With no dialog here, both branches below only write data or show a toast.
            if(sOutput!=null){

                try {
                    Log.e("Home",sOutput);

                    JSONArray jsonArray = new JSONArray(sOutput);

                    JSONObject jSuccess = (JSONObject)jsonArray.get(0);

                    boolean success = jSuccess.getBoolean("true_false");

                    Log.e("Home",""+success);
                    if(success){


                        // Element 1 holds the green tea rows.
                        JSONArray jData = (JSONArray)jsonArray.get(1);

                        // Reallocated at the download's length before the loop fills them.
                        sGreenTeaId = new String[jData.length()];
                        sGreenTeaName = new String[jData.length()];
                        sGreenTeaImage = new String[jData.length()];
                        sGreenTeaPrice = new String[jData.length()];
                        sGreenTeaDescription = new String[jData.length()];
                        sGreenTeaOtherDetail = new String[jData.length()];
                        sGreenTeaShowAddToCart = new String[jData.length()];

                        for(int i=0; i<jData.length(); i++) {

                            JSONObject jObjData = (JSONObject)jData.get(i);

                            // Reads the same JSON keys as the first-load green tea task.
                            sGreenTeaId[i] = jObjData.getString("product_id");
                            sGreenTeaName[i] = jObjData.getString("product_name");
                            sGreenTeaImage[i] = jObjData.getString("product_image");
                            sGreenTeaPrice[i] = jObjData.getString("product_price");
                            sGreenTeaDescription[i] = jObjData.getString("description");
                            sGreenTeaOtherDetail[i] = jObjData.getString("other_details");
                            sGreenTeaShowAddToCart[i] = jObjData.getString("show_add_to_cart");

                            // Same insert-or-update choice as AsyncGetGreenTea.
                            if (localTableEmpty) {
                                localSQL = " INSERT INTO greantea (greentea_id, greentea_name, " +
                                        "greentea_price, greentea_image, description, other_details," +
                                        " show_add_to_cart) "+
                                        " VALUES ('"+sqlEscape(sGreenTeaId[i])+"', '"+sqlEscape(sGreenTeaName[i])+"', '"+sqlEscape(sGreenTeaPrice[i])+"', '"+sqlEscape(sGreenTeaImage[i])+"', '"+sqlEscape(sGreenTeaDescription[i])+"', '"+sqlEscape(sGreenTeaOtherDetail[i])+"', '"+sqlEscape(sGreenTeaShowAddToCart[i])+"') ";

                            }
                            else {
                                // Checked against the snapshot from onPreExecute.
                                if (Arrays.asList(sLocalGreenTeaId).contains(sGreenTeaId[i])) {


                                    // Rewrites all non-key columns for an id that already exists
                                    // locally.
                                    localSQL = "UPDATE greantea SET greentea_name = '" + sqlEscape(sGreenTeaName[i]) + "', greentea_price ='" + sqlEscape(sGreenTeaPrice[i]) + "', greentea_image ='" + sqlEscape(sGreenTeaImage[i]) + "', description ='" + sqlEscape(sGreenTeaDescription[i]) +"', other_details ='"+sqlEscape(sGreenTeaOtherDetail[i])+"', show_add_to_cart ='"+sqlEscape(sGreenTeaShowAddToCart[i])+"' WHERE greentea_id = '" + sqlEscape(sGreenTeaId[i]) + "' ";

                                }
                                else {

                                    localSQL = " INSERT INTO greantea (greentea_id, greentea_name, " +
                                            "greentea_price, greentea_image, description, other_details," +
                                            " show_add_to_cart) "+
                                            " VALUES ('"+sqlEscape(sGreenTeaId[i])+"', '"+sqlEscape(sGreenTeaName[i])+"', '"+sqlEscape(sGreenTeaPrice[i])+"', '"+sqlEscape(sGreenTeaImage[i])+"', '"+sqlEscape(sGreenTeaDescription[i])+"', '"+sqlEscape(sGreenTeaOtherDetail[i])+"', '"+sqlEscape(sGreenTeaShowAddToCart[i])+"') ";

                                }
                            }


                            // Each statement runs on its own, row by row.
                            dbHelper.executeSql(localSQL);

                            Log.d("Ad>>>", "row");


                        }

                        // Sets the same flag as the first-load task, so a successful refresh also
                        // switches later screen loads to the cache path.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("HasValue", "True");
                        editor.commit();

                        // Reads back through the show_add_to_cart filter, so only rows flagged '1'
                        // reach the grid.
                        getGreenTeaList();

                    }else{
                        // A false flag leaves the table and the grid unchanged.
                        Toast.makeText(getActivity(), "No Green Tea List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            }
            else{
                // A null response only toasts; the spinner is handled by the herbal refresh task.
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pull-to-refresh version of AsyncGetHarbalProductList. It is the one task that stops the
     * refresh spinner, for any outcome.
     */
    public class AsyncGetRefreshedHarbalProductList extends AsyncTask<String, Void, String>{

        ProgressDialog pDialog;
        String query = null;
        String response = "";


        /**
         * Herbal ids that were local when the refresh started.
         */
        String[] sLocalHarbalProductId;

        boolean localTableEmpty = false;

        String localSQL = "";

        /**
         * Snapshot only. The refresh path shows no dialog.
         */
        protected void onPreExecute(){

            String sqlLocalId = " SELECT harbalproduct_id FROM harbalproduct ";
            Cursor cursorLocalId = dbHelper.getLocalData(sqlLocalId);

            // An empty table sets the flag so every row is inserted without a lookup.
            if (cursorLocalId.getCount() == 0) {
                localTableEmpty=true;
                cursorLocalId.close();
            }
            else if (cursorLocalId.getCount() >= 1) {
                sLocalHarbalProductId = new String[cursorLocalId.getCount()];
                int i=0;
                if (cursorLocalId.moveToFirst())
                {
                    do{

                        sLocalHarbalProductId[i] = cursorLocalId.getString(0);

                        i++;

                    }while(cursorLocalId.moveToNext());
                    cursorLocalId.close();
                }
            }

        }

        /**
         * Appends the endpoint name to sMainUrl and returns null on IOException.
         */
        protected String doInBackground(String... urls){

            String output = null;
            try {
                output = mainClass.readUrl(sMainUrl+urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;

        }

        protected void onPostExecute(String sOutput){
            super.onPostExecute(sOutput);
            // A refresh finishing after the fragment has left its activity is dropped, and the
            // spinner is not touched.
            if (getActivity() == null) {
                return;
            }

            // Cleared before the response is examined, so the spinner stops on success, on a null
            // response and on bad JSON. The slider and green tea refreshes may still be running.
            swipeRefreshLayout.setRefreshing(false);

            if(sOutput!=null){

                try {
                    Log.e("Home",sOutput);

                    // Same two-element response shape as the first-load herbal task.
                    JSONArray jsonArray = new JSONArray(sOutput);

                    JSONObject jSuccess = (JSONObject)jsonArray.get(0);

                    boolean success = jSuccess.getBoolean("true_false");

                    Log.e("Home",""+success);
                    if(success){


                        // Element 1 holds the herbal rows.
                        JSONArray jData = (JSONArray)jsonArray.get(1);

                        // All seven arrays get one length again, keeping them aligned for
                        // GetSearchResults.
                        sHarbalProductId = new String[jData.length()];
                        sHarbalProductName = new String[jData.length()];
                        sHarbalProductImage = new String[jData.length()];
                        sHarbalProductPrice = new String[jData.length()];
                        sHarbalProductDescription = new String[jData.length()];
                        sHarbalProductOtherdetail = new String[jData.length()];
                        sHarbalProductAddToCart = new String[jData.length()];

                        for(int i=0; i<jData.length(); i++) {

                            JSONObject jObjData = (JSONObject)jData.get(i);

                            // Same product_ keys as the first-load herbal feed.
                            sHarbalProductId[i] = jObjData.getString("product_id");
                            sHarbalProductName[i] = jObjData.getString("product_name");
                            sHarbalProductImage[i] = jObjData.getString("product_image");
                            sHarbalProductPrice[i] = jObjData.getString("product_price");
                            sHarbalProductDescription[i] = jObjData.getString("description");
                            sHarbalProductOtherdetail[i] = jObjData.getString("other_details");
                            sHarbalProductAddToCart[i] = jObjData.getString("show_add_to_cart");

                            // Insert for an empty table; otherwise update or insert by snapshot
                            // membership.
                            if (localTableEmpty) {
                                localSQL = " INSERT INTO harbalproduct (harbalproduct_id, harbalproduct_name, " +
                                        "harbalproduct_price, harbalproduct_image ,description, other_details," +
                                        "show_add_to_cart) "+
                                        " VALUES ('"+sqlEscape(sHarbalProductId[i])+"', '"+sqlEscape(sHarbalProductName[i])+"', '"+sqlEscape(sHarbalProductPrice[i])+"', '"+sqlEscape(sHarbalProductImage[i])+"', '"+sqlEscape(sHarbalProductDescription[i])+"', '"+sqlEscape(sHarbalProductOtherdetail[i])+"', '"+sqlEscape(sHarbalProductAddToCart[i])+"') ";
                            }
                            else {
                                // Ids are compared as text against the snapshot from onPreExecute.
                                if (Arrays.asList(sLocalHarbalProductId).contains(sHarbalProductId[i])) {


                                    // Overwrites all six non-key columns of the existing row.
                                    localSQL = "UPDATE harbalproduct SET harbalproduct_name = '" + sqlEscape(sHarbalProductName[i]) + "', harbalproduct_price ='" + sqlEscape(sHarbalProductPrice[i]) + "', harbalproduct_image ='" + sqlEscape(sHarbalProductImage[i]) + "', description ='" + sqlEscape(sHarbalProductDescription[i]) +"', other_details ='"+sqlEscape(sHarbalProductOtherdetail[i])+"', show_add_to_cart ='"+sqlEscape(sHarbalProductAddToCart[i])+"' WHERE harbalproduct_id = '" + sqlEscape(sHarbalProductId[i]) + "' ";

                                }
                                else {
                                    localSQL = " INSERT INTO harbalproduct (harbalproduct_id, harbalproduct_name, " +
                                            "harbalproduct_price, harbalproduct_image ,description, other_details," +
                                            "show_add_to_cart) "+
                                            " VALUES ('"+sqlEscape(sHarbalProductId[i])+"', '"+sqlEscape(sHarbalProductName[i])+"', '"+sqlEscape(sHarbalProductPrice[i])+"', '"+sqlEscape(sHarbalProductImage[i])+"', '"+sqlEscape(sHarbalProductDescription[i])+"', '"+sqlEscape(sHarbalProductOtherdetail[i])+"', '"+sqlEscape(sHarbalProductAddToCart[i])+"') ";
                                }
                            }


                            // Written row by row, so a later parse failure keeps the earlier rows.
                            dbHelper.executeSql(localSQL);

                            Log.d("Ad>>>", "row");


                        }

                        // Shows the downloaded arrays directly, without reading back from the
                        // table.
                        setAdapter();

                    }else{
                        // A false flag leaves the table and the grid unchanged.
                        Toast.makeText(getActivity(), "No Harbal Product List ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
                }
            }
            else{
                // Only a toast; the spinner was already cleared above.
                Toast.makeText(getActivity(), "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only forwards to the superclass; the fragment keeps no reference to the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only forwards to the superclass. The tasks check getActivity for null instead of being
     * cancelled here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs each time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts the shared static list empty. The next cache read or slider download fills a new
        // list and gives it to a new pager adapter.
        Image = new ArrayList<Bitmap>();
    }

}
