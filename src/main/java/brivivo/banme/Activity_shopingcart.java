/*
 * Lists the cart rows stored by DatabaseHelper, in name order, as generated text views and sums
 * their line totals into the total field.
 */
package brivivo.banme;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import brivivo.banme.Model.DatabaseHelper;
import brivivo.banme.Model.Product;

/**
 * The cart: a line per product with its quantity and price times quantity, then the total.
 */
public class Activity_shopingcart extends AppCompatActivity {
    public String typecurrency = "đ";
    public String color = "#000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopingcart);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("Giỏ hàng");
        thietlapgiohang();
    }

    public void thietlapgiohang() {
        LinearLayout linearLayout = findViewById(R.id.giohang);
        // Read once in onCreate; the rows are appended to the layout, so calling this again would
        // add a second copy of each line.
        List<Product> list = new DatabaseHelper(this).getGiohang();
        long tong = 0;
        for (Product product : list) {
            // The price is a long, so the multiplication is done in long: 89,000 x 3 gives
            // 267,000, which is added to tong. An empty cart leaves tong at 0.
            long thanhtien = product.productPrice * product.shoppingcartnum;
            tong += thanhtien;
            TextView txtview = new TextView(getApplicationContext());
            txtview.setText(product.productName + " x " + product.shoppingcartnum + ": "
                    + NumberFormat.getNumberInstance().format(thanhtien) + " " + typecurrency);
            txtview.setTextColor(Color.parseColor(color));
            txtview.setPadding(5, 10, 5, 10);
            linearLayout.addView(txtview);
        }
        ((TextView) findViewById(R.id.tongtien)).setText("Tổng cộng: " + NumberFormat.getNumberInstance().format(tong) + " " + typecurrency);
    }
}
