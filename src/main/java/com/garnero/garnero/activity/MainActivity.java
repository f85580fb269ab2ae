/*
 * Builds the drawer from a string array whose indexes are the positions displayView switches on: 0
 * Home, 1 herbal products, 2 green tea, 3 order history, so titles and fragments stay in the same
 * order. When the device is online it starts three background downloads that refresh the local
 * tables on each launch. The first section comes from the ContentViewPosition extra, which each
 * Intent opening this activity carries as a decimal string.
 */
package com.garnero.garnero.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnero.garnero.R;
import com.garnero.garnero.fragment.Home;
import com.garnero.garnero.fragment.LidaGreenTea;
import com.garnero.garnero.fragment.LidaHarbalProduct;
import com.garnero.garnero.fragment.OrderHistory;
import com.garnero.garnero.task.GetAsyncGreenTea;
import com.garnero.garnero.task.GetAsyncHarbalProduct;
import com.garnero.garnero.task.GetAsyncImage;
import com.garnero.garnero.utility.MainClass;

/**
 * Main window: a toolbar, a navigation drawer with the four sections and a content frame that
 * holds the chosen section's fragment.
 */
public class MainActivity extends AppCompatActivity {

    Context context;
    Toolbar mToolbar;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    /**
     * Links the drawer to the toolbar's home button; it also has to receive onPostCreate,
     * configuration changes and option item taps, as the methods below forward them.
     */
    ActionBarDrawerToggle mDrawerToggle;
    String[] sNavTitles;
    MainClass mainClass;

    public MainActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        mainClass = new MainClass(context);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sNavTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, sNavTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Keeps the local tables in step with the server in the background.
        if (mainClass.checkNetworkConnections()) {
            new GetAsyncImage(context).execute("slider.php");
            new GetAsyncHarbalProduct(context).execute("lida_herbal.php");
            new GetAsyncGreenTea(context).execute("lida_green.php");
        }

        // On recreation the fragment manager restores the shown fragment itself, so a section is
        // chosen only on a fresh start; without extras getExtras returns null, and without the key
        // parseInt gets null, and either one throws here.
        if (savedInstanceState == null) {
            // Splash sends "0"; the payment screen sends "3" to show the order history.
            displayView(Integer.parseInt(getIntent().getExtras().getString("ContentViewPosition")));
        }
    }

    /**
     * Puts the fragment of the drawer position into the content frame and sets the title.
     */
    public void displayView(int position) {
        Fragment fragment;
        // Any position other than 1 to 3 falls to Home, yet setTitle below still indexes
        // sNavTitles with it, so only positions inside that array work.
        switch (position) {
            case 1:
                fragment = new LidaHarbalProduct();
                break;
            case 2:
                fragment = new LidaGreenTea();
                break;
            case 3:
                fragment = new OrderHistory();
                break;
            default:
                fragment = new Home();
                break;
        }
        // replace drops whatever fragment the frame held, so only one section is in the frame at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        mDrawerList.setItemChecked(position, true);
        setTitle(sNavTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to the drawer's open or closed state once restored state has
        // been applied.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the toggle takes the tap it opens or closes the drawer and the superclass is not
        // called.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
