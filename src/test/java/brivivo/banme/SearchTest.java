package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void shop() throws Exception {
        Shop.serve("stubs/shop.tsv");
    }

    private static Activity_timkiem searchScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_search);
        return Robolectric.buildActivity(Activity_timkiem.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String results(Intent intent) throws Exception {
        final Activity_ketquatimkiem results = Robolectric.buildActivity(Activity_ketquatimkiem.class, intent).setup().get();
        Shop.until(() -> results.session == 0 && results.linlaHeaderProgress.getVisibility() == View.GONE);
        return results.getTitle() + "\n" + Shop.texts(results.findViewById(R.id.sanphamcatcolumn));
    }

    @Test
    public void aTypedWordShowsTheMatchingProducts() throws Exception {
        Activity_timkiem search = searchScreen();
        ((EditText) search.findViewById(R.id.textInputEditTextKey)).setText(" áo ");
        search.findViewById(R.id.buttonTimkiem).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals("áo", opened.getStringExtra("key"));

        String shown = results(opened);
        assertTrue(shown, shown.startsWith("Kết quả tìm kiếm 'áo'\nÁo thun cotton\nđ\n159,000\n"));
        assertTrue(shown, shown.contains("Áo sơ mi công sở") && shown.contains("Áo khoác gió") && !shown.contains("Giày"));
        assertEquals("Kết quả tìm kiếm 'không có'\n", results(new Intent().putExtra("key", "không có")));
    }

    @Test
    public void anEmptyOrBlankFieldShowsItsErrorAndStays() {
        Activity_timkiem search = searchScreen();
        for (String typed : new String[]{"", "   "}) {
            ((EditText) search.findViewById(R.id.textInputEditTextKey)).setText(typed);
            search.findViewById(R.id.buttonTimkiem).performClick();
            assertEquals("Nhập từ khóa", ((TextInputLayout) search.findViewById(R.id.textInputLayoutKey)).getError());
            assertNull(shadowOf(search).getNextStartedActivity());
        }
    }

    @Test
    public void aFailedOrUnreadableSearchStillHidesTheSpinnerAndFreesTheScroll() throws Exception {
        Shop.down();
        results(new Intent().putExtra("key", "áo"));
        // an image address that lost its leading slash
        Shop.serve(Shop.data("product\t1\t1\t1000\t1000\t1\t1\t4\t2\t0\tÁo\tp 1.png\t-"));
        results(new Intent().putExtra("key", "áo"));
    }

    @Test
    public void thePageBarsStepForwardAndBackByForty() throws Exception {
        String[] lines = new String[45];
        for (int i = 1; i <= 45; i++) {
            lines[i - 1] = "product\t" + i + "\t1\t1000\t1000\t1\t1\t4\t2\t0\tMón " + i + "\t/p.png\t-";
        }
        Shop.serve(Shop.data(lines));
        final Activity_ketquatimkiem results = Robolectric.buildActivity(Activity_ketquatimkiem.class, new Intent().putExtra("key", "món")).setup().get();
        final ViewGroup column = (ViewGroup) results.findViewById(R.id.sanphamcatcolumn);
        Shop.until(() -> results.session == 0);
        while (results.trangsau.getVisibility() != View.VISIBLE) {
            final int rows = column.getChildCount();
            Shop.scrollToEnd(results, () -> column.getChildCount() > rows && results.session == 0 || results.trangsau.getVisibility() == View.VISIBLE);
        }
        assertEquals(20, column.getChildCount());

        ((ViewGroup) results.trangsau).getChildAt(0).performClick();
        Shop.until(() -> column.getChildCount() == 3 && results.session == 0);
        assertTrue(Shop.texts(column).startsWith("Món 41\n"));
        ((ViewGroup) results.trangtruoc).getChildAt(0).performClick();
        Shop.until(() -> column.getChildCount() == 5 && results.session == 0);
        assertTrue(Shop.texts(column).startsWith("Món 1\n"));
        assertEquals(View.GONE, results.trangtruoc.getVisibility());
    }
}
