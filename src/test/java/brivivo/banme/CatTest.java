/*
 * Robolectric tests of Activity_cat driven by a generated shop: opening a category from the home
 * tiles, paged loading on scroll, moving between a subcategory and its parent, and a load that
 * fails or cannot be read. The @Before method serves the rows through Shop, open waits for the
 * first product rows, and scrollToEnd repeats Shop.scrollToEnd until a wanted row count is reached
 * or the next-page bar appears.
 */
package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatTest {
    /** Category 1 holds 45 products, every third one in its child 2; product 1 is a hot deal. */
    @Before
    public void shop() throws Exception {
        // Tab-separated rows; a category row gives its id, its parent id (0 for top level), its
        // name and an image path.
        List<String> lines = new ArrayList<>(List.of("category\t1\t0\tĐiện thoại\t/c1.png",
                "category\t2\t1\tPhụ kiện\t/c2.png", "category\t3\t0\tSách\t/c3.png"));
        for (int i = 1; i <= 45; i++) {
            // i % 3 == 0 puts products 3, 6, ..., 45, fifteen in all, in category 2; product 1
            // alone gets old price 150000 and deal length 3661 seconds, which the first test reads
            // as 0 days, 1 hour, 1 minute and 1 second.
            lines.add("product\t" + i + "\t" + (i % 3 == 0 ? 2 : 1) + "\t100000\t" + (i == 1 ? 150000 : 100000)
                    + "\t1\t1\t4\t2\t" + (i == 1 ? 3661 : 0) + "\tSản phẩm " + i + "\t/p.png\tMô tả");
        }
        Shop.serve(Shop.data(lines.toArray(new String[0])));
    }

    private static Activity_cat open(Intent intent) throws Exception {
        final Activity_cat cat = Robolectric.buildActivity(Activity_cat.class, intent).setup().get();
        // Returns only once products have been added, so the tests never read an empty column.
        Shop.until(() -> products(cat).getChildCount() > 0);
        return cat;
    }

    private static ViewGroup products(Activity_cat cat) {
        return (ViewGroup) cat.findViewById(R.id.sanphamcatcolumn);
    }

    private static void scrollToEnd(final Activity_cat cat, final int rows) throws Exception {
        // && binds tighter than ||, so this waits for the row count with session back at 0, or for
        // the next-page bar to show.
        Shop.scrollToEnd(cat, () -> products(cat).getChildCount() == rows && cat.session == 0 || cat.trangsau.getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryTileOpensSubcategoriesHotDealsAndTheFirstTenProducts() throws Exception {
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        final ViewGroup tiles = (ViewGroup) home.findViewById(R.id.innerLay);
        Shop.until(() -> tiles.getChildCount() > 0);
        ((ViewGroup) tiles.getChildAt(0)).getChildAt(0).performClick();

        // The tile click starts Activity_cat, and the test builds that activity itself from the
        // recorded Intent.
        final Activity_cat cat = open(shadowOf(home).getNextStartedActivity());
        final ViewGroup deals = (ViewGroup) cat.findViewById(R.id.hotdealline);
        final ViewGroup children = (ViewGroup) cat.findViewById(R.id.innerLay);
        Shop.until(() -> deals.getChildCount() > 0 && children.getChildCount() > 0);
        assertEquals("Điện thoại", cat.getTitle());
        assertEquals("Phụ kiện\n", Shop.texts(children));
        // Product 1's deal card: name, description, currency, 100,000 now, 150,000 before, then
        // the 3661 seconds split into days, hours, minutes and seconds.
        assertTrue(Shop.texts(deals), Shop.texts(deals).startsWith("Sản phẩm 1\nMô tả\nđ\n100,000\n150,000\nThời gian: \n0\nngày - \n1\ngiờ - \n1\nphút - \n1\ngiây"));
        // Ten products two to a row make five rows; 100,000 against 150,000 is one third off,
        // shown as -33%.
        assertEquals(5, products(cat).getChildCount());
        assertTrue(Shop.texts(products(cat)).startsWith("-33%\nSản phẩm 1\n"));
        assertTrue(Shop.texts(products(cat)).contains("Sản phẩm 10\n"));
    }

    @Test
    public void scrollingLoadsTenMoreUntilFortyThenThePageBarsStepForwardAndBack() throws Exception {
        Activity_cat cat = open(new Intent().putExtra("id", 1).putExtra("catname", "Điện thoại").putExtra("parentid", 0).putExtra("tencha", ""));
        View next = cat.findViewById(R.id.titletrangsau), previous = cat.findViewById(R.id.titletrangtruoc);
        // Each scroll to the end adds ten products, five rows, taking the total to 20, 30 and then
        // 40 products.
        scrollToEnd(cat, 10);
        scrollToEnd(cat, 15);
        scrollToEnd(cat, 20);
        assertEquals(View.GONE, next.getVisibility());
        // at 40 the scroll end shows the bar and loads nothing more
        scrollToEnd(cat, 20);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(1, cat.session);

        ((ViewGroup) next).getChildAt(0).performClick();
        // Page two holds products 41 to 45: five products in three rows, the last one alone.
        Shop.until(() -> products(cat).getChildCount() == 3 && cat.session == 0);
        assertTrue(Shop.texts(products(cat)).startsWith("Sản phẩm 41\n"));
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());

        ((ViewGroup) previous).getChildAt(0).performClick();
        // Going back reloads the first page of ten in five rows and hides the previous-page bar.
        Shop.until(() -> products(cat).getChildCount() == 5 && cat.session == 0);
        assertTrue(Shop.texts(products(cat)).startsWith("-33%\nSản phẩm 1\n"));
        assertEquals(View.GONE, previous.getVisibility());
    }

    @Test
    public void subcategoryOpensUnderItsParentsHeadingThatLeadsBack() throws Exception {
        final Activity_cat parent = open(new Intent().putExtra("id", 1).putExtra("catname", "Điện thoại").putExtra("parentid", 0).putExtra("tencha", ""));
        final ViewGroup children = (ViewGroup) parent.findViewById(R.id.innerLay);
        Shop.until(() -> children.getChildCount() > 0);
        ((ViewGroup) children.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(parent).getNextStartedActivity();
        // The subcategory is opened with its parent's id under parentid.
        assertEquals(1, opened.getIntExtra("parentid", 0));

        final Activity_cat child = open(opened);
        final ViewGroup heading = (ViewGroup) child.findViewById(R.id.titledm);
        Shop.until(() -> heading.getChildCount() > 0);
        assertEquals("Phụ kiện", child.getTitle());
        assertEquals("Điện thoại\n", Shop.texts(heading));
        // Product 3 is the first of the fifteen products in category 2.
        assertTrue(Shop.texts(products(child)).startsWith("Sản phẩm 3\n"));
        heading.performClick();
        Intent back = shadowOf(child).getNextStartedActivity();
        // The heading leads back with the parent's id and name, and with parentid 0 because the
        // parent is top level.
        assertEquals(1, back.getIntExtra("id", 0));
        assertEquals("Điện thoại", back.getStringExtra("catname"));
        assertEquals(0, back.getIntExtra("parentid", -1));
    }

    @Test
    public void aFailedOrUnreadableProductLoadStillHidesTheSpinnerAndFreesTheScroll() throws Exception {
        Intent intent = new Intent().putExtra("id", 1).putExtra("catname", "Điện thoại").putExtra("parentid", 0).putExtra("tencha", "");
        // Shop.down() is called before the first load, so that case covers a failed request; the
        // second case serves a row whose deal-length field is empty.
        Shop.down();
        loadEnds(intent);
        // a product whose deal length is empty
        Shop.serve(Shop.data("category\t1\t0\tĐiện thoại\t/c1.png", "product\t1\t1\t1000\t1000\t1\t1\t4\t2\t\tMón\t/p.png\t-"));
        loadEnds(intent);
    }

    private static void loadEnds(Intent intent) throws Exception {
        final Activity_cat cat = Robolectric.buildActivity(Activity_cat.class, intent).setup().get();
        // Passes once session is 0 and the header spinner is hidden, whatever the outcome of the
        // load.
        Shop.until(() -> cat.session == 0 && cat.linlaHeaderProgress.getVisibility() == View.GONE);
    }
}
