package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Before
    public void shop() throws Exception {
        Shop.serve("stubs/shop.tsv");
    }

    @Test
    public void everyDrawerListsTheShopsCategoriesThatOpenTheCategoryScreen() throws Exception {
        Intent search = new Intent().putExtra("key", "áo");
        Intent category = new Intent().putExtra("id", 1).putExtra("catname", "Điện thoại").putExtra("parentid", 0).putExtra("tencha", "");
        Object[][] screens = {{Home.class, new Intent()}, {Activity_cat.class, category},
                {Activity_ketquatimkiem.class, search}, {Activity_sanphamyeuthich.class, new Intent()}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0], (Intent) screen[1]).setup().get();
            final Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            Shop.until(() -> drawer.size() == 9);
            assertEquals("Thời trang", drawer.getItem(6).getTitle());

            drawer.performIdentifierAction(drawer.getItem(6).getItemId(), 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Activity_cat.class.getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("id", 0));
            assertEquals("Thời trang", opened.getStringExtra("catname"));
            assertEquals(0, opened.getIntExtra("parentid", -1));
        }
    }

    @Test
    public void drawerHomeEntryOpensHome() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.my_homeitem, 0);
        assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomBarOpensFavouritesCartAndSearch() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        BottomNavigationView bar = (BottomNavigationView) home.findViewById(R.id.bottom_navigation);
        int[] items = {R.id.action_shopingcart, R.id.action_search, R.id.action_heart};
        Class<?>[] screens = {Activity_shopingcart.class, Activity_timkiem.class, Activity_sanphamyeuthich.class};
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
