package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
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
        Shop.until(() -> results.session == 0);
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
}
