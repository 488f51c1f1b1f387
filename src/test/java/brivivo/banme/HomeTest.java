/*
 * Robolectric tests of the Home screen against served shop data. One waits for the banners,
 * category tiles, hot deals and suggested products to fill and checks their text; the other checks
 * that a suggested product lacking a deal length does not stop the categories from showing.
 */
package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void shop() throws Exception {
        // Each test starts from the stub file, and the second test replaces it with its own rows.
        Shop.serve("stubs/shop.tsv");
    }

    @Test
    public void homeShowsBannersCategoriesHotDealsAndSuggestions() throws Exception {
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        final ViewGroup suggested = (ViewGroup) home.findViewById(R.id.sanphamdenghicolumn);
        final ViewGroup hotdeals = (ViewGroup) home.findViewById(R.id.hotdealline);
        final ViewGroup categories = (ViewGroup) home.findViewById(R.id.innerLay);
        final ViewFlipper banners = (ViewFlipper) home.findViewById(R.id.simpleViewFlipper);
        // Waits until all four sections have children, since each one fills from its own answer.
        Shop.until(() -> suggested.getChildCount() > 0 && hotdeals.getChildCount() > 0
                && categories.getChildCount() > 0 && banners.getChildCount() > 0);

        assertEquals(3, banners.getChildCount());
        String tiles = Shop.texts(categories);
        assertTrue(tiles, tiles.contains("Điện thoại & Phụ kiện") && tiles.contains("Sách"));
        String deals = Shop.texts(hotdeals);
        // 90061 seconds left: 1 day, 1 hour, 1 minute, 1 second
        assertTrue(deals, deals.contains("Điện thoại Lumo 5\n") && deals.contains("4,990,000")
                && deals.contains("Thời gian: \n1\nngày - \n1\ngiờ - \n1\nphút - \n1\ngiây"));
        String cards = Shop.texts(suggested);
        // the ten newest, two a row; 89,000 against 110,000 is 19% off
        assertEquals(5, suggested.getChildCount());
        assertTrue(cards, cards.startsWith("-19%\nTruyện ngắn tuyển chọn\nđ\n89,000\n 55\n"));
    }

    @Test
    public void aSuggestedProductWithoutADealLengthLeavesTheRestOfHomeShowing() throws Exception {
        // One category and one product whose deal-length field is empty.
        Shop.serve(Shop.data("category\t1\t0\tSách\t/c.png", "product\t1\t1\t1000\t1000\t1\t1\t4\t2\t\tMón\t/p.png\t-"));
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        final ViewGroup categories = (ViewGroup) home.findViewById(R.id.innerLay);
        Shop.until(() -> categories.getChildCount() > 0);
        // the four answers come together; the suggested one is handled by now
        Thread.sleep(2000);
        // The condition is already true, so this returns after a single Shop.until pass, before
        // the categories are read again.
        Shop.until(() -> true);
        // The category tile still shows after the suggested product's load has been handled.
        assertEquals("Sách\n", Shop.texts(categories));
    }
}
