package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.support.design.widget.BottomNavigationView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import brivivo.banme.Model.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ProductCartTest {
    @Before
    public void shop() throws Exception {
        Shop.serve("stubs/shop.tsv");
    }

    /** The product screen as the first suggested card on Home opens it, once its answer is shown. */
    private static Activity_sanpham productScreen() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        final ViewGroup cards = (ViewGroup) home.findViewById(R.id.sanphamdenghicolumn);
        Shop.until(() -> cards.getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) cards.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        final Activity_sanpham product = Robolectric.buildActivity(Activity_sanpham.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Shop.until(() -> product.sanpham != null);
        return product;
    }

    /** Opens the quantity dialog, taps its buttons and confirms. */
    private static String pick(Activity_sanpham product, int... buttons) {
        product.findViewById(R.id.buttonThemgiohang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int button : buttons) {
            dialog.findViewById(button).performClick();
        }
        String quantity = ((EditText) dialog.findViewById(R.id.editsoluong)).getText().toString();
        dialog.findViewById(R.id.btn_yes).performClick();
        return quantity;
    }

    @Test
    public void aCardOpensItsProductThatGoesIntoTheCartOnceWithTheSummedQuantity() throws Exception {
        Activity_sanpham product = productScreen();
        assertEquals("Truyện ngắn tuyển chọn", product.getTitle());
        assertEquals("Truyện ngắn tuyển chọn", ((TextView) product.findViewById(R.id.tensanpham)).getText().toString());
        assertEquals("đ 89,000", ((TextView) product.findViewById(R.id.giasanpham)).getText().toString());
        TextView old = (TextView) product.findViewById(R.id.giacu);
        assertEquals("110,000", old.getText().toString());
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Tuyển tập truyện ngắn hay.", ((TextView) product.findViewById(R.id.motasanpham)).getText().toString());

        assertEquals("2", pick(product, R.id.btncong));
        assertEquals("3", pick(product, R.id.btncong, R.id.btncong));

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_shopingcart);
        Activity_shopingcart cart = Robolectric.buildActivity(Activity_shopingcart.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Giỏ hàng", cart.getTitle());
        assertEquals("Truyện ngắn tuyển chọn x 5: 445,000 đ\n", Shop.texts(cart.findViewById(R.id.giohang)));
        assertEquals("Tổng cộng: 445,000 đ", ((TextView) cart.findViewById(R.id.tongtien)).getText().toString());
    }

    @Test
    public void minusStopsAtZeroAndZeroOrAnEmptyFieldAddsNothing() throws Exception {
        Activity_sanpham product = productScreen();
        assertEquals("0", pick(product, R.id.btntru, R.id.btntru, R.id.btntru));
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).getGiohang().isEmpty());
        // an emptied field counts as 0
        product.findViewById(R.id.buttonThemgiohang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.editsoluong);
        field.setText("");
        dialog.findViewById(R.id.btncong).performClick();
        assertEquals("1", field.getText().toString());
        field.setText("");
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).getGiohang().isEmpty());
        assertEquals("1", pick(product, R.id.btntru, R.id.btncong));
        assertEquals(1, new DatabaseHelper(RuntimeEnvironment.getApplication()).getGiohang().get(0).shoppingcartnum);
    }
}
