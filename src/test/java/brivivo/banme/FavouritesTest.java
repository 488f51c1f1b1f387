/*
 * Robolectric tests of the favourites screen, Activity_sanphamyeuthich, reached from Home's bottom
 * navigation. logIn stores a user flagged as logged in straight through DatabaseHelper, then
 * favourites opens Home, selects the heart item, builds the screen that was started and waits for
 * its load to settle. The tests then read the product column's rows and their text.
 */
package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brivivo.banme.Model.DatabaseHelper;
import brivivo.banme.Model.User;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Skips the login screen: the row is inserted with dangnhap already set to 1, which getUserDN
     * then finds.
     */
    static void logIn(String email) {
        User user = new User();
        user.setEmail(email);
        user.setPassword("matkhau");
        user.setDangnhap(1);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addUser(user);
    }

    /** The favourites screen as the bottom bar's heart opens it, once its first answer is shown. */
    private static Activity_sanphamyeuthich favourites() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_shopingcart);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_heart);
        shadowOf(home).getNextStartedActivity();
        final Activity_sanphamyeuthich liked = Robolectric.buildActivity(Activity_sanphamyeuthich.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The wait condition is session back at 0 with the progress header gone.
        Shop.until(() -> liked.session == 0 && liked.linlaHeaderProgress.getVisibility() == View.GONE);
        return liked;
    }

    private static ViewGroup column(Activity_sanphamyeuthich liked) {
        return (ViewGroup) liked.findViewById(R.id.sanphamcatcolumn);
    }

    @Test
    public void theLoggedInCustomerSeesAllThreeFavourites() throws Exception {
        Shop.serve("stubs/shop.tsv");
        logIn("an@example.com");
        Activity_sanphamyeuthich liked = favourites();
        assertEquals("Sản phẩm yêu thích", liked.getTitle());
        // an odd count: the last row holds one product
        assertEquals(2, column(liked).getChildCount());
        assertEquals("Điện thoại Lumo 5\nđ\n3,990,000\nÁo thun cotton\nđ\n159,000\nNồi chiên không dầu\nđ\n1,290,000\n",
                Shop.texts(column(liked)));
    }

    @Test
    public void nobodyLoggedInSeesNone() throws Exception {
        Shop.serve("stubs/shop.tsv");
        // With no user flagged as logged in, the screen ends with no rows.
        assertEquals(0, column(favourites()).getChildCount());
    }

    @Test
    public void favouritesComeTenAtATimeOnScrollWithPageBarsEveryForty() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            // Every product is a favourite of the same email that logIn uses below.
            lines.add("product\t" + i + "\t1\t1000\t1000\t1\t1\t4\t2\t0\tMón " + i + "\t/p.png\t-");
            lines.add("favourite\tbinh@example.com\t" + i);
        }
        Shop.serve(Shop.data(lines.toArray(new String[0])));
        logIn("binh@example.com");
        final Activity_sanphamyeuthich liked = favourites();
        // Forty-five favourites load ten at first, in five rows of two.
        assertEquals(5, column(liked).getChildCount());
        Shop.scrollToEnd(liked, () -> column(liked).getChildCount() == 10 && liked.session == 0);
        // After one scroll twenty are shown, so the last card is product 20.
        assertTrue(Shop.texts(column(liked)).endsWith("Món 20\nđ\n1,000\n"));
        // Each pass scrolls and waits for more rows or for the next-page bar; the loop stops once
        // the bar shows, at forty products in twenty rows.
        while (liked.trangsau.getVisibility() != View.VISIBLE) {
            final int rows = column(liked).getChildCount();
            Shop.scrollToEnd(liked, () -> column(liked).getChildCount() > rows && liked.session == 0 || liked.trangsau.getVisibility() == View.VISIBLE);
        }
        assertEquals(20, column(liked).getChildCount());

        ((ViewGroup) liked.trangsau).getChildAt(0).performClick();
        // Page two holds favourites 41 to 45 in three rows; the previous-page bar then returns to
        // the first five rows.
        Shop.until(() -> column(liked).getChildCount() == 3 && liked.session == 0);
        assertTrue(Shop.texts(column(liked)).startsWith("Món 41\n"));
        ((ViewGroup) liked.trangtruoc).getChildAt(0).performClick();
        Shop.until(() -> column(liked).getChildCount() == 5 && liked.session == 0);
        assertTrue(Shop.texts(column(liked)).startsWith("Món 1\n"));
    }

    @Test
    public void aFailedOrUnreadableLoadStillHidesTheSpinnerAndFreesTheScroll() throws Exception {
        logIn("binh@example.com");
        Shop.down();
        // The first call runs with Shop.down() in effect, covering a failed load; the second
        // serves an image path without a leading slash and with a space in it.
        favourites();
        // an image address that lost its leading slash
        Shop.serve(Shop.data("product\t1\t1\t1000\t1000\t1\t1\t4\t2\t0\tMón\tp 1.png\t-", "favourite\tbinh@example.com\t1"));
        favourites();
    }
}
