/*
 * Collects a buyer's contact details for one product and forwards them, with the product's name
 * and price, to the PayUMoney payment screen. onCreate pre-fills the product name and a locked
 * amount from the launching intent's "Name" and "Price" extras, which the product list adapters
 * supply. The submit listener copies every field into the string members, isValid checks them, and
 * only then is PayUMoneyPayment started with a bundle of seven keys. On failed validation a long
 * toast is shown and the screen stays open. The toolbar's up arrow behaves like the back button.
 */
package com.garnero.garnero.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garnero.garnero.R;
import com.garnero.garnero.utility.MainClass;

public class OrderInformation extends AppCompatActivity{

    Toolbar mToolbar;
    Button btSubmit;
    SharedPreferences preferences;
    Context context;
    Bundle extras;
    EditText etProductName,etAmount,etFirstName,etLastName,etEmail,etPhone,etAddress;
    /**
     * Start empty so isValid never meets null; the submit listener overwrites all seven before
     * each check.
     */
    String sProductName="",sAmount="",sFirstName="",sLastName="",sEmail="",sPhone="",sAddress="";
    MainClass mainClass;

    public OrderInformation() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_information);
        context = this;
        // Precondition: the launching intent must carry extras, because this bundle is
        // dereferenced directly below and again on every submit.
        extras = getIntent().getExtras();
        mainClass = new MainClass(context);
        preferences = context.getSharedPreferences(getResources().getString(R.string.preference), Context.MODE_PRIVATE);
        mToolbar = findViewById(R.id.toolbar);
        etProductName = findViewById(R.id.etProductName);
        etAmount = findViewById(R.id.etAmount);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        etAddress = findViewById(R.id.etAddress);
        btSubmit = findViewById(R.id.btSubmit);
        etAmount.setText(extras.getString("Price"));
        // Not focusable, so the user cannot edit the price; the amount sent on submit is read from
        // the extras, not from this field.
        etAmount.setFocusable(false);
        etProductName.setText( extras.getString("Name"));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sProductName = etProductName.getText().toString();
                // The empty default makes a missing price fail the length check in isValid rather
                // than passing null along.
                sAmount = extras.getString("Price", "");
                sFirstName = etFirstName.getText().toString();
                sLastName = etLastName.getText().toString();
                sEmail = etEmail.getText().toString();
                sPhone = etPhone.getText().toString();
                sAddress = etAddress.getText().toString();
                if(isValid()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductName", sProductName);
                    bundle.putString("Amount", sAmount);
                    bundle.putString("FirstName", sFirstName);
                    bundle.putString("LastName", sLastName);
                    bundle.putString("Email", sEmail);
                    bundle.putString("Phone", sPhone);
                    bundle.putString("Address", sAddress);
                    // These keys (ProductName, Amount, FirstName and so on) differ from the ones
                    // this screen received, so PayUMoneyPayment must read these names.
                    Intent intent = new Intent(context, PayUMoneyPayment.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Toast.makeText(context, "Please fill the Required Field", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private boolean isValid() {
        boolean result;
        if (sFirstName.length() == 0 || sProductName.length() == 0 || sEmail.length() == 0 || sAmount.length() == 0 ||
                sPhone.length() == 0 || sAddress.length() == 0) {
            result = false;
        } else {
            result = (isValidMail(sEmail) && isValidMobile(sPhone));
        }
        return result;
    }

    private boolean isValidMail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidMobile(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate; every item, handled or not, still goes
        // on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
