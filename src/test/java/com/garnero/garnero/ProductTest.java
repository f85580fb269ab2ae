/*
 * Tests the home screen (content position "0") and its two product grids. On a selling card, Add
 * To Cart opens the order form with the product's name and price, and the image or the name opens
 * the detail screen. A card labelled Coming Soon starts nothing from any of these parts. Each
 * grid's first card leads to a detail screen of its own class. That screen shows the product and
 * passes five extras on to the order form.
 */
package com.garnero.garnero;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.garnero.garnero.activity.LidaGreenTeaDetail;
import com.garnero.garnero.activity.LidaHarbalProductDetail;
import com.garnero.garnero.activity.MainActivity;
import com.garnero.garnero.activity.OrderInformation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ProductTest extends ShopTestBase {

    @Test
    public void productCardOpensOrderFormOrDetailAndComingSoonIgnoresTaps() {
        MainActivity main = openMain("0");
        Fragment home = shown(main);
        // Row 0 of the herbal grid is the selling card "Tulsi's Herbal Drops" at 350.
        View card = row(list(home, R.id.rvListHarbalProduct), 0);
        assertEquals("Add To Cart", text(card, R.id.btAddToCart));
        card.findViewById(R.id.btAddToCart).performClick();
        Intent order = nextStarted(main);
        assertEquals(OrderInformation.class.getName(), order.getComponent().getClassName());
        assertEquals("Tulsi's Herbal Drops", order.getStringExtra("Name"));
        assertEquals("350", order.getStringExtra("Price"));

        // nextStarted takes one intent per call, so each pass checks the intent started by its own
        // click.
        for (int id : new int[]{R.id.ivImage, R.id.tvName}) {
            card.findViewById(id).performClick();
            Intent detail = nextStarted(main);
            assertEquals(LidaHarbalProductDetail.class.getName(), detail.getComponent().getClassName());
            assertEquals("Tulsi's Herbal Drops", detail.getStringExtra("HarbalProductName"));
        }

        // Row 2 of the same grid is the card expected to read Coming Soon.
        View comingSoon = row(list(home, R.id.rvListHarbalProduct), 2);
        assertEquals("Coming Soon", text(comingSoon, R.id.btAddToCart));
        for (int id : new int[]{R.id.btAddToCart, R.id.ivImage, R.id.tvName}) {
            comingSoon.findViewById(id).performClick();
            assertNull(nextStarted(main));
        }
    }

    @Test
    public void detailOfBothKindsShowsProductAndAddsToCart() {
        MainActivity main = openMain("0");
        Fragment home = shown(main);
        // Both classes are typed as LidaHarbalProductDetail so one variable holds either detail
        // screen. Index k pairs kinds, grids and expected rows.
        List<Class<? extends LidaHarbalProductDetail>> kinds = Arrays.asList(LidaHarbalProductDetail.class, LidaGreenTeaDetail.class);
        int[] grids = {R.id.rvListHarbalProduct, R.id.rvListGreenTea};
        // Columns run ID, Name, Price, Description, Detail, in the same order as the keys checked
        // further down.
        String[][] expected = {{"1", "Tulsi's Herbal Drops", "350", "Drops of holy basil.", "Bottle of 30 ml"},
                {"11", "Lida Classic Green Tea", "180", "Plain green tea leaves.", "100 g pack"}};
        for (int k = 0; k < 2; k++) {
            row(list(home, grids[k]), 0).findViewById(R.id.ivImage).performClick();
            Intent intent = nextStarted(main);
            assertEquals(kinds.get(k).getName(), intent.getComponent().getClassName());
            LidaHarbalProductDetail detail = Robolectric.buildActivity(kinds.get(k), intent).setup().get();
            View screen = detail.findViewById(android.R.id.content);
            assertEquals(expected[k][1], text(screen, R.id.tvName));
            // The price shows with a leading " Rs ", for example " Rs 350" for price "350".
            assertEquals(" Rs " + expected[k][2], text(screen, R.id.tvPrice));
            assertEquals(expected[k][3], text(screen, R.id.tvDescription));
            assertEquals(expected[k][4], text(screen, R.id.tvOtherDetail));
            assertNotNull(((ImageView) screen.findViewById(R.id.ivImage)).getDrawable());

            screen.findViewById(R.id.btAddToCart).performClick();
            Intent order = nextStarted(detail);
            assertEquals(OrderInformation.class.getName(), order.getComponent().getClassName());
            // keys[i] names the extra that must equal expected[k][i]; for k = 1 and i = 0 that is
            // "11" under "ID".
            String[] keys = {"ID", "Name", "Price", "Description", "Detail"};
            for (int i = 0; i < keys.length; i++) {
                assertEquals(expected[k][i], order.getStringExtra(keys[i]));
            }
        }
    }
}
