/*
 * Shows the splash layout and, two seconds later, opens MainActivity with a "ContentViewPosition"
 * extra of "0", then finishes itself so back does not return here. The delayed task is queued on a
 * Handler owned by the activity, and onDestroy clears that handler's queue.
 */
package com.garnero.garnero.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.garnero.garnero.R;

import java.util.Calendar;

public class Splash extends AppCompatActivity {

    Context context;
    SharedPreferences preferences;
    /**
     * The no-argument constructor binds the Handler to the thread that creates the activity, the
     * main thread, so the posted task runs there.
     */
    private Handler timeHandler = new Handler();
    Calendar calendar;
    String sTodayDate;

    public Splash() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        context = this;

        preferences = context.getSharedPreferences(getResources().getString(R.string.preference), Context.MODE_PRIVATE);

        calendar = Calendar.getInstance();

        timeHandler.postDelayed(new Runnable() {
            public void run() {
                Bundle bundle = new Bundle();
                // Passed as the string "0", not an int, so MainActivity has to read it with
                // getString.
                bundle.putString("ContentViewPosition", "0");
                Intent i = new Intent(context,MainActivity.class);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends cancels the switch to MainActivity.
        timeHandler.removeCallbacksAndMessages(null);
    }

}
