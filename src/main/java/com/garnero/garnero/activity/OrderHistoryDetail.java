/*
 * Shows one past order as a single block of labelled text built from the Intent extras; it makes
 * no request and keeps no other state.
 */
package com.garnero.garnero.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.garnero.garnero.R;

/**
 * Shows one past order, with the fields that the order history list sends.
 */
public class OrderHistoryDetail extends AppCompatActivity {

    Toolbar mToolbar;
    TextView tvDetail;
    /**
     * Set once in onCreate and read only there.
     */
    Bundle extras;

    public OrderHistoryDetail() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_detail);
        extras = getIntent().getExtras();
        mToolbar = findViewById(R.id.toolbar);
        tvDetail = findViewById(R.id.tvDetail);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Order " + extras.getString("OrderId"));

        // Each field goes on its own line after its label; a missing key yields null, which string
        // concatenation prints as "null".
        tvDetail.setText("Order Id : " + extras.getString("OrderId")
                + "\nProduct : " + extras.getString("ProductName")
                + "\nAmount : Rs " + extras.getString("Amount")
                + "\nName : " + extras.getString("FirstName") + " " + extras.getString("LastName")
                + "\nEmail : " + extras.getString("Email")
                + "\nPhone : " + extras.getString("Phone")
                + "\nAddress : " + extras.getString("Address")
                + "\nOrder on : " + extras.getString("Date"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen the way the back button does.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
