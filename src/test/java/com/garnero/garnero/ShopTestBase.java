/*
 * Holds the shared setup and shortcuts that both test classes build on. startServer runs once per
 * class and stopServer after it, while newDevice runs before every test to reset AsyncTask
 * execution and the device id. The remaining helpers reach the app's database, preferences,
 * fragments, list rows, toasts and started intents. outage toggles server failures through an
 * ordinary request, so it needs the server to be answering.
 */
package com.garnero.garnero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnero.garnero.activity.MainActivity;
import com.garnero.garnero.db.DBHelper;
import com.garnero.garnero.utility.MainClass;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against stubs/server.py: starts the server when nothing answers
 * on its port yet and stops what it started. AsyncTasks run inline, each test as a new device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    static final String URL = "http://localhost:8080/";
    /**
     * Non-null only when this class started the server itself; a server that was already running
     * is left alone by stopServer.
     */
    static Process server;

    static boolean serverAnswers() {
        // A connection counts as an answer; any IOException, such as a refused connection, means
        // no server. try-with-resources closes the socket at once.
        try (Socket socket = new Socket("127.0.0.1", 8080)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        if (!serverAnswers()) {
            // The relative paths resolve against the working directory, so the tests must run from
            // the project root with python3 on the path. Standard error is merged into
            // target/server.log.
            server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                    .redirectOutput(new File("target/server.log")).start();
            // Polls at most 100 times, 100 ms apart, for about 10 seconds. If the server never
            // answers, setup carries on and the first request fails.
            for (int i = 0; i < 100 && !serverAnswers(); i++) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    @Before
    public void newDevice() {
        // Runnable::run makes each AsyncTask run on the calling thread, so its result is in place
        // when setup() or performClick() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** While on, the server answers every request with 503, as one that is down. */
    static void outage(boolean on) {
        // Sends on=1 or on=0 to the server's outage path.
        new MainClass(context()).postURL(URL + "outage", "on=" + (on ? 1 : 0));
    }

    static void offline() {
        // A null active network makes the device look as if it has no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences(context().getString(R.string.preference), Context.MODE_PRIVATE);
    }

    static void insert(String table, String... values) {
        // Builds one "?" per value, so three values give "VALUES (?,?,?)" and the values are bound
        // as arguments; the table name is joined into the SQL as given.
        new DBHelper(context()).getWritableDatabase().execSQL("INSERT INTO " + table + " VALUES ("
                + String.join(",", Collections.nCopies(values.length, "?")) + ")", values);
    }

    /** The first column of the first row that the query finds, or null. */
    static String value(String sql, String... args) {
        Cursor cursor = new DBHelper(context()).getReadableDatabase().rawQuery(sql, args);
        // moveToFirst is false for an empty result, which yields null.
        String result = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return result;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static RecyclerView list(Fragment fragment, int id) {
        // Needs the fragment's view to exist; getView() is null before it is created.
        return fragment.getView().findViewById(id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static MainActivity openMain(String position) {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("ContentViewPosition", position);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity openMainWhileServerDown(String position) {
        outage(true);
        try {
            return openMain(position);
        } finally {
            // The outage is turned off in finally, so a failing openMain does not leave the server
            // down for later tests.
            outage(false);
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row view at the adapter position, laid out. */
    static View row(RecyclerView rv, int position) {
        // Idling the main looper runs posted work, such as adapter updates, before the list is
        // measured.
        ShadowLooper.idleMainLooper();
        // An exact 480 by 4000 px layout creates the row holders. A position laid out outside that
        // height has no holder, and itemView then throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
