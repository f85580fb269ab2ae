/*
 * Shows one product from the Intent extras and passes it on to the order screen. onCreate reads
 * the six keys in sKeys, so a subclass serves another list only by replacing that array before
 * onCreate runs, as the green tea screen does in its constructor. The image arrives as Base64 text
 * and is decoded through MainClass; an empty value shows the launcher icon instead. Add To Cart
 * copies five of the values under fixed keys into a new Intent for OrderInformation, and the image
 * is not passed on.
 */
package com.garnero.garnero.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnero.garnero.R;
import com.garnero.garnero.utility.MainClass;

/**
 * Detail screen of a herbal product, opened from a tap on a product's image or name. Its
 * "Add To Cart" opens the order screen with the keys the list's cart button sends.
 */
public class LidaHarbalProductDetail extends AppCompatActivity {

    Toolbar mToolbar;
    ImageView ivImage;
    TextView tvName, tvPrice, tvDescription, tvOtherDetail;
    Button btAddToCart;
    Context context;
    /**
     * Read both in onCreate and later in the Add To Cart listener, so it stays set for the
     * screen's lifetime.
     */
    Bundle extras;
    MainClass mainClass;
    /**
     * The extras' keys, in the order id, name, price, image, description, other details, as the
     * list adapter puts them.
     */
    String[] sKeys = {"HarbalProductId", "HarbalProductName", "HarbalProductPrice", "HarbalProductImage",
            "HarbalProductDescription", "HarbalProductOtherDetails"};

    /**
     * Field initializers run before a subclass constructor body, so a subclass's sKeys replaces
     * the herbal keys before onCreate reads them.
     */
    public LidaHarbalProductDetail() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);
        context = this;
        extras = getIntent().getExtras();
        mainClass = new MainClass(context);
        mToolbar = findViewById(R.id.toolbar);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvDescription = findViewById(R.id.tvDescription);
        tvOtherDetail = findViewById(R.id.tvOtherDetail);
        btAddToCart = findViewById(R.id.btAddToCart);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(extras.getString(sKeys[1]));

        // The "" default sends an absent image key down the launcher-icon branch, the same as an
        // empty string.
        String sImage = extras.getString(sKeys[3], "");
        if (sImage.length() != 0) {
            ivImage.setImageBitmap(mainClass.StringToBitMap(sImage));
        } else {
            ivImage.setImageResource(R.drawable.ic_launcher);
        }
        tvName.setText(extras.getString(sKeys[1]));
        // The price is shown after a " Rs " prefix, e.g. "350" becomes " Rs 350".
        tvPrice.setText(" Rs " + extras.getString(sKeys[2]));
        tvDescription.setText(extras.getString(sKeys[4]));
        tvOtherDetail.setText(extras.getString(sKeys[5]));

        btAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are put under the generic keys ID, Name, Price, Description and
                // Detail, so the order screen reads the same names whichever product list opened
                // this screen.
                Bundle bundle = new Bundle();
                bundle.putString("ID", extras.getString(sKeys[0]));
                bundle.putString("Name", extras.getString(sKeys[1]));
                bundle.putString("Price", extras.getString(sKeys[2]));
                bundle.putString("Description", extras.getString(sKeys[4]));
                bundle.putString("Detail", extras.getString(sKeys[5]));
                Intent intent = new Intent(context, OrderInformation.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
