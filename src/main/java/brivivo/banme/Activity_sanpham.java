/*
 * Loads one product by id from a JSON service with Volley, shows its image, name, price, old price
 * and description, and lets the user add it to the local cart. onCreate reads the extras, then
 * getDataSanpham queues the request; its response fills sanpham and calls thietlapsanpham, which
 * renders the views and only then wires the add-to-cart button to themgiohang. The request queue
 * is created per load and stopped in onDestroy.
 */
package brivivo.banme;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brivivo.banme.Model.DatabaseHelper;
import brivivo.banme.Model.Product;

/**
 * The product screen, opened with the extras "id" and "name". Its button puts the product into
 * the cart with the quantity picked in CartDlg.
 */
public class Activity_sanpham extends AppCompatActivity {
    /**
     * Currency sign written before the current price.
     */
    public String typecurrency = "đ";
    public int id;
    public Product sanpham;
    public RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanpham);
        setSupportActionBar(findViewById(R.id.toolbar));
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = (int) b.get("id");
            setTitle((String) b.get("name"));
        }
        getDataSanpham();
    }

    /**
     * The product id is appended to the query string, so it must be read from the extras before
     * this runs; without extras it stays 0.
     */
    private void getDataSanpham() {
        String DATA_URL = "http://store.example/json/sanpham.php?product_id=" + id;
        Log.d("DATA_URL", DATA_URL);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Each array element replaces sanpham and re-renders the screen, so if the
                    // service returns several rows the last one is what the cart receives.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jcat = response.getJSONObject(i);
                        Product pro = new Product();
                        pro.id = jcat.getInt("product_id");
                        pro.productName = jcat.getString("name");
                        URL url = new URL(jcat.getString("image"));
                        // The multi-argument URI constructor percent-encodes characters that are
                        // illegal in a URL, so an image path such as /p 1.png becomes /p%201.png
                        // before Picasso loads it.
                        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                        pro.imgsrc = uri.toURL().toString();
                        pro.pricecu = jcat.getLong("pricecu");
                        pro.productPrice = jcat.getLong("price");
                        pro.productDesc = jcat.getString("description");
                        sanpham = pro;
                        thietlapsanpham();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    public void thietlapsanpham() {
        Picasso.with(getApplicationContext()).load(sanpham.imgsrc).into((ImageView) findViewById(R.id.imagesanpham));
        ((TextView) findViewById(R.id.tensanpham)).setText(sanpham.productName);
        ((TextView) findViewById(R.id.giasanpham)).setText(typecurrency + " " + NumberFormat.getNumberInstance().format(sanpham.productPrice));
        // The old price is shown, struck through, only when it is above the current price.
        if (sanpham.productPrice < sanpham.pricecu) {
            TextView giacu = findViewById(R.id.giacu);
            // Formatted with the default locale's grouping, e.g. 150000 as 150,000 in an English
            // locale, and without the currency sign the current price carries.
            giacu.setText(NumberFormat.getNumberInstance().format(sanpham.pricecu));
            giacu.setPaintFlags(giacu.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        ((TextView) findViewById(R.id.motasanpham)).setText(sanpham.productDesc);
        // Wired only after a product has loaded, so a click from this button always finds sanpham
        // set.
        findViewById(R.id.buttonThemgiohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themgiohang();
            }
        });
    }

    public void themgiohang() {
        CartDlg cartDlg = new CartDlg(this, new CartDlg.OnConfirmListener() {
            @Override
            public void onConfirm(int soluong) {
                // A quantity of zero or less adds nothing and shows no toast; a positive one is
                // merged with any quantity already in the cart for this product id.
                if (soluong > 0) {
                    new DatabaseHelper(Activity_sanpham.this).addGiohang(sanpham, soluong);
                    Toast.makeText(getApplicationContext(), "Đã thêm vào giỏ hàng", Toast.LENGTH_SHORT).show();
                }
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog is given the full screen width in pixels before it is shown.
        cartDlg.width = metrics.widthPixels;
        cartDlg.show();
    }
}
