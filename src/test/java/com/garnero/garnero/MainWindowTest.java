/*
 * Drives MainActivity and its fragments against the server and local database set up by
 * ShopTestBase. Each test starts either online, where launch runs the background downloads, or
 * with the server down, where the screens show only what storeStaleRows put in the tables. Helpers
 * count slider pages and list rows and fire a pull-to-refresh, and the checks then compare
 * database rows, visible rows and the toast.
 */
package com.garnero.garnero;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnero.garnero.activity.MainActivity;
import com.garnero.garnero.fragment.Home;
import com.garnero.garnero.fragment.LidaGreenTea;
import com.garnero.garnero.fragment.LidaHarbalProduct;
import com.garnero.garnero.fragment.OrderHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainWindowTest extends ShopTestBase {

    static final String HERBAL_COUNT = "SELECT count(*) FROM harbalproduct";

    /**
     * Counts the Home slider's pages through its adapter, one page per stored image as the tests
     * below show.
     */
    static int pages(Fragment home) {
        return ((ViewPager) home.getView().findViewById(R.id.pager)).getAdapter().getCount();
    }

    static int items(Fragment fragment, int id) {
        return list(fragment, id).getAdapter().getItemCount();
    }

    /**
     * SwipeRefreshLayout offers no public way to fire its listener, so the private mListener field
     * is read by reflection and called like a real pull; idling the looper then delivers the
     * posted results.
     */
    static void pullToRefresh(Fragment home) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
        ShadowLooper.idleMainLooper();
    }

    /** Stored rows that differ from the server's, as the app's cache would hold them. */
    static void storeStaleRows() {
        // The True flag makes Home read the tables instead of doing its first-load download.
        prefs().edit().putString("HasValue", "True").commit();
        insert("harbalproduct", "1", "Old Drops", "1", "", "d", "o", "1");
        // Id 99 is not among the server's products, so a sync leaves this row in place.
        insert("harbalproduct", "99", "Kept Herb", "5", "", "d", "o", "1");
        insert("greantea", "11", "Old Tea", "2", "", "d", "o", "1");
        // This tea's last column is "0", and the cached Home grid leaves it out, as the counts
        // below show.
        insert("greantea", "98", "Hidden Tea", "3", "", "d", "o", "0");
        insert("image_slider", "1", "old");
    }

    @Test
    public void drawerOpensEachSection() {
        MainActivity main = openMain("0");
        ListView drawer = main.findViewById(R.id.left_drawer);
        Class<?>[] screens = {Home.class, LidaHarbalProduct.class, LidaGreenTea.class, OrderHistory.class};
        String[] titles = {"Home", "Lida Herbal Product", "Lida Green Tea", "Order History"};
        // Visiting 1, 2, 3 and then 0 makes each click switch away from the section shown before
        // it.
        for (int position : new int[]{1, 2, 3, 0}) {
            drawer.performItemClick(null, position, position);
            ShadowLooper.idleMainLooper();
            assertEquals(screens[position], shown(main).getClass());
            assertEquals(titles[position], main.getTitle().toString());
        }
    }

    @Test
    public void homeFirstLoadFillsSliderGridsTablesAndCacheFlag() {
        // On a first load the server supplies three slider images, three herbal products and three
        // green teas; Home lists all three products but only two of the teas.
        Fragment home = shown(openMain("0"));
        assertEquals(3, pages(home));
        assertEquals(3, items(home, R.id.rvListHarbalProduct));
        assertEquals(2, items(home, R.id.rvListGreenTea));
        assertEquals("3", value("SELECT count(*) FROM image_slider"));
        assertEquals("3", value(HERBAL_COUNT));
        assertEquals("3", value("SELECT count(*) FROM greantea"));
        assertEquals("True", prefs().getString("HasValue", null));
    }

    @Test
    public void homeFirstLoadWithServerDownSaysUnavailable() {
        // With no cache flag and no server Home has nothing to show, so it toasts and leaves the
        // flag unset.
        openMainWhileServerDown("0");
        assertEquals("Service Temporarily Unavailable", toast());
        assertNull(prefs().getString("HasValue", null));
    }

    @Test
    public void homeCachedLoadReadsTablesWithoutRequest() {
        storeStaleRows();
        Fragment home = shown(openMainWhileServerDown("0"));
        assertNull(toast());
        // From the cache one slider row gives one page, both herbal rows show, and of the two teas
        // only Old Tea is listed, not the row marked "0".
        assertEquals(1, pages(home));
        assertEquals(2, items(home, R.id.rvListHarbalProduct));
        assertEquals(1, items(home, R.id.rvListGreenTea));
        assertEquals("Old Tea", text(row(list(home, R.id.rvListGreenTea), 0), R.id.tvName));
        // A product without an image shows the launcher icon.
        ImageView image = (ImageView) row(list(home, R.id.rvListHarbalProduct), 0).findViewById(R.id.ivImage);
        assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshUpdatesTableAndGridThenStopsSpinner() throws Exception {
        storeStaleRows();
        Fragment home = shown(openMainWhileServerDown("0"));
        // Before the pull product 1 shows its cached price of 1; afterwards both the table and the
        // grid show 350.
        assertEquals(" Rs 1", text(row(list(home, R.id.rvListHarbalProduct), 0), R.id.tvPrice));
        pullToRefresh(home);
        assertEquals("350", value("SELECT harbalproduct_price FROM harbalproduct WHERE harbalproduct_id = ?", "1"));
        assertEquals(" Rs 350", text(row(list(home, R.id.rvListHarbalProduct), 0), R.id.tvPrice));
        assertEquals(3, pages(home));
        assertEquals(2, items(home, R.id.rvListGreenTea));
        assertFalse(((SwipeRefreshLayout) home.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void pullToRefreshOfflineStopsSpinnerAtOnce() throws Exception {
        storeStaleRows();
        Fragment home = shown(openMain("0"));
        offline();
        pullToRefresh(home);
        assertFalse(((SwipeRefreshLayout) home.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertNull(toast());
    }

    @Test
    public void backgroundSyncInsertsNewUpdatesKnownAndKeepsMissingRows() {
        storeStaleRows();
        openMain("0");
        assertEquals("Tulsi's Herbal Drops", value("SELECT harbalproduct_name FROM harbalproduct WHERE harbalproduct_id = ?", "1"));
        assertEquals("Kept Herb", value("SELECT harbalproduct_name FROM harbalproduct WHERE harbalproduct_id = ?", "99"));
        // Three products come from the server and the cache-only row 99 stays, so four rows
        // remain.
        assertEquals("4", value(HERBAL_COUNT));
        assertEquals("Lida Classic Green Tea", value("SELECT greentea_name FROM greantea WHERE greentea_id = ?", "11"));
        assertEquals("Mint 'n' Lemon Green Tea", value("SELECT greentea_name FROM greantea WHERE greentea_id = ?", "12"));
        assertEquals("Hidden Tea", value("SELECT greentea_name FROM greantea WHERE greentea_id = ?", "98"));
        assertEquals("3", value("SELECT count(*) FROM image_slider"));
        // The slider row with id 1 is overwritten by the server's image rather than kept as "old".
        assertFalse("old".equals(value("SELECT image FROM image_slider WHERE image_id = ?", "1")));
    }

    @Test
    public void listScreensShowStoredRowsAndRefillFromUrl() {
        storeStaleRows();
        // Each list first shows stored rows, two herbal and one green tea; after its list task
        // runs against the server each shows three.
        LidaHarbalProduct herbal = (LidaHarbalProduct) shown(openMainWhileServerDown("1"));
        LidaGreenTea greenTea = (LidaGreenTea) shown(openMainWhileServerDown("2"));
        assertEquals(2, items(herbal, R.id.rvList));
        assertEquals(1, items(greenTea, R.id.rvList));
        herbal.new AsyncGetHarbalProductList().execute(URL + "lida_herbal.php");
        greenTea.new AsyncGetGreenTea().execute(URL + "lida_green.php");
        ShadowLooper.idleMainLooper();
        assertEquals(3, items(herbal, R.id.rvList));
        assertEquals(3, items(greenTea, R.id.rvList));
    }

    @Test
    public void leavingHomeOrOrderHistoryWhileDownloadingDoesNotCrash() {
        for (String position : new String[]{"0", "3"}) {
            List<Runnable> downloads = new ArrayList<>();
            // Background work is collected instead of run, so it can be started after the activity
            // is destroyed.
            ShadowPausedAsyncTask.overrideExecutor(downloads::add);
            Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                    .putExtra("ContentViewPosition", position)).setup().pause().stop().destroy();
            // Running the downloads and delivering their results to a destroyed activity has to
            // finish without an exception, for both Home and the order history.
            downloads.forEach(Runnable::run);
            ShadowLooper.idleMainLooper();
        }
    }
}
