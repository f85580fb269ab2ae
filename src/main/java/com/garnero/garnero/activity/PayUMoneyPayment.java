/*
 * Takes a payment and then records the order. onCreate calls the gateway with amount, product
 * name, first name, email and phone; on success it reads the device's Android ID and starts
 * AsyncPlaceOrder, otherwise it toasts and closes. The task shows a progress dialog, posts every
 * order field plus that ID as a form to place_order.php, and on a positive reply reopens
 * MainActivity at the order history. The screen finishes after a failed payment and again once the
 * order request completes.
 */
package com.garnero.garnero.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.garnero.garnero.R;
import com.garnero.garnero.utility.MainClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payment.PaymentGateway;

/**
 * Payment screen opened by the order form. It asks the payment gateway to take the amount and,
 * once paid, places the order on the server and shows the order history.
 */
public class PayUMoneyPayment extends AppCompatActivity {

    Toolbar mToolbar;
    Context context;
    Bundle extras;
    MainClass mainClass;
    ProgressDialog pDialog;
    /**
     * Stays empty unless payment succeeds; it is set before the task starts because onPreExecute
     * copies it into the query.
     */
    String sAndroidId = "";

    public PayUMoneyPayment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        context = this;
        mainClass = new MainClass(context);
        // The keys are the ones OrderInformation puts.
        extras = getIntent().getExtras();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        if (PaymentGateway.pay(extras.getString("Amount"), extras.getString("ProductName"),
                extras.getString("FirstName"), extras.getString("Email"), extras.getString("Phone"))) {
            // Sent as mobile_id, as the order history request sends it, so the order is listed there.
            sAndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            new AsyncPlaceOrder().execute("place_order.php");
        } else {
            Toast.makeText(context, "Payment Failed", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /* Post the paid order In Background */
    public class AsyncPlaceOrder extends AsyncTask<String, Void, String> {

        /**
         * Built on the main thread in onPreExecute and read in doInBackground; AsyncTask runs the
         * two in that order.
         */
        String query = null;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("mobile_id", sAndroidId)
                    .appendQueryParameter("product_name", extras.getString("ProductName"))
                    .appendQueryParameter("amount", extras.getString("Amount"))
                    .appendQueryParameter("first_name", extras.getString("FirstName"))
                    .appendQueryParameter("last_name", extras.getString("LastName"))
                    .appendQueryParameter("email", extras.getString("Email"))
                    .appendQueryParameter("phone", extras.getString("Phone"))
                    .appendQueryParameter("address", extras.getString("Address"));
            // getEncodedQuery gives the percent-encoded form body joined with &, e.g. an amount of
            // 350 becomes the pair amount=350 and spaces in the address become %20.
            query = builder.build().getEncodedQuery();
        }

        @Override
        protected String doInBackground(String... params) {
            // The full URL is the mainUrl string resource followed by the path given to execute;
            // postURL returns null on any network or HTTP failure.
            return mainClass.postURL(getResources().getString(R.string.mainUrl) + params[0], query);
        }

        @Override
        protected void onPostExecute(String sOutput) {
            super.onPostExecute(sOutput);
            pDialog.dismiss();
            // Null means the request failed, which is reported as Service Temporarily Unavailable.
            if (sOutput != null) {
                try {
                    Log.e("PayUMoneyPayment", sOutput);
                    JSONArray jsonArray = new JSONArray(sOutput);
                    // The reply must be a JSON array whose first object carries a boolean
                    // true_false, e.g. [{"true_false":true}] places the order while false shows
                    // Order Not Placed; a reply that is not such JSON is only printed.
                    if (((JSONObject) jsonArray.get(0)).getBoolean("true_false")) {
                        Toast.makeText(context, "Order Placed", Toast.LENGTH_LONG).show();
                        // Position 3 of the main window is the order history, where the order now shows.
                        Bundle bundle = new Bundle();
                        bundle.putString("ContentViewPosition", "3");
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Order Not Placed", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "Service Temporarily Unavailable", Toast.LENGTH_LONG).show();
            }
            // Closes the payment screen whatever the reply was.
            finish();
        }
    }
}
