/*
 * The storefront home screen: it downloads four JSON feeds (banners, categories, hot deals and
 * suggested products) through one shared Volley queue and builds each screen section in code from
 * the parsed lists. innitview queues all four requests before setContentView runs. Volley posts
 * responses to the main thread, so they arrive only after onCreate returns and the layout exists.
 * Each response fills its own list field and then calls the matching builder method, which writes
 * into a container of activity_home. The signed-in user is read from the local DatabaseHelper and
 * decides which drawer entries show. Taps on products and categories open other activities,
 * passing ids and names as intent extras.
 */
package brivivo.banme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brivivo.banme.Model.DatabaseHelper;
import brivivo.banme.Model.Procategory;
import brivivo.banme.Model.Product;
import brivivo.banme.Model.User;

/**
 * Implements the drawer listener so that taps on the drawer's fixed items reach
 * onNavigationItemSelected. The category entries added at runtime carry their own click listeners.
 */
public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Every colour string is passed to Color.parseColor each time a view is styled, so each must
     * stay a valid "#rrggbb" style value or building that section throws IllegalArgumentException.
     */
    public String color = "#000000";
    public String colorheading = "#333333";
    public String colortitle = "#ff5e00";
    public String colorprice = "#ff5e00";
    public String colorstar = "#ff5e00";
    public String colorpriceold = "#666666";
    /**
     * The section headings written into the title containers by the three builder methods, and
     * also used for the drawer's category group title.
     */
    public String titlecategory = "Danh mục", titlehotdeal = "Hot Deal", titlesanphamdenghi = "Sản phẩm đề nghị";
    /**
     * typecurrency is placed in front of each price. The day, hour, minute and second labels sit
     * between the numbers of the hot deal countdown, after the strthoigian prefix.
     */
    public String typecurrency = "đ", strngay = "ngày - ", strgio = "giờ - ", strphut = "phút - ", strgiay = "giây", strthoigian = "Thời gian: ";
    public String strallcategory = "Tất cả sản phẩm";
    /**
     * Titles for the drawer's login item (sign in or sign out, depending on the user) and for the
     * account and cart items, which are shown only when someone is signed in.
     */
    public String strdangnghap = "Đăng nhập", strthoat = "Thoát", strnavthongtintk = "Thông tin khoản", strnavgio_hang = "Giỏ hàng";
    /**
     * Reloaded from DatabaseHelper.getUserDN in innitview, in onResume and after a logout. Every
     * check in this class treats an id of 0 as nobody being signed in.
     */
    public User user;

    /**
     * Returns true only when the system reports an active network that is connected or connecting.
     * getActiveNetworkInfo gives null when there is no active network, which yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Text size for prices, badges and counts. TextView.setTextSize(float) reads it in scaled
     * pixels.
     */
    public int pricesize = 12;

    /**
     * Lays the suggested products out in a two-column grid under sanphamdenghicolumn: one card per
     * product, then each pair of cards placed in a horizontal row. It runs from the
     * suggested-products response, so width and the layout are already set.
     */
    public void thietlapsanphamdenghi() {
        Log.d("spdn", "len:" + listdenghi.size());
        LinearLayout lineartitle = findViewById(R.id.titlesanphamdenghi);
        // Only the heading container is cleared here, so the title is rebuilt rather than
        // duplicated when the method runs again.
        lineartitle.removeAllViews();
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText(titlesanphamdenghi);
        txttitle.setTextColor(Color.parseColor(colorheading));
        lineartitle.addView(txttitle);

        LinearLayout linearLayout = findViewById(R.id.sanphamdenghicolumn);
        // A placeholder row. The loop replaces it at index 0 before anything is added to it, so
        // when the list is empty nothing is attached.
        LinearLayout line = new LinearLayout(getApplicationContext());
        RelativeLayout yeuthich = new RelativeLayout(getApplicationContext());
        RelativeLayout yeuthich1 = new RelativeLayout(getApplicationContext());
        RelativeLayout yeuthich2 = new RelativeLayout(getApplicationContext());
        ImageView image;
        TextView txtview;
        TextView txtview2;
        TextView txtview3;
        // One params object serves as the outer box of every card: half the screen less 10 px wide
        // and 900 px tall. On a 1080 px wide screen each card is 530 px wide.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) (width / 2 - 10), 900);
        for (int i = 0; i < listdenghi.size(); i++) {
            // Even indices open a new row. The card for the following odd index joins the same
            // row, and the row is attached once that second card is in.
            if (i % 2 == 0) {
                line = new LinearLayout(getApplicationContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
            }
            LinearLayout item = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            item.setBackgroundColor(Color.parseColor("#ffffff"));
            LinearLayout itembu = new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);
            itembu.setLayoutParams(l);
            itembu.setPadding(10, 10, 10, 10);

            LinearLayout itemcon = new LinearLayout(getApplicationContext());
            // The card is stacked as a 400 px image area, a 320 px name and price block and a 130
            // px heart and rating strip. That totals 850 px inside the 880 px left after the 10 px
            // padding at the top and bottom of the 900 px box.
            itemcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
            itemcon.setOrientation(LinearLayout.VERTICAL);
            image = new ImageView(getApplicationContext());
            // Picasso fetches the image in the background and sets it on the view when it arrives,
            // so the card is laid out before the picture is there.
            Picasso.with(getApplicationContext()).load(listdenghi.get(i).imgsrc).into(image);
            // The whole card is the click target, and it opens the product page through
            // linksanpham with this product's id and name.
            setOnClick(item, listdenghi.get(i).id, listdenghi.get(i).productName);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            final RelativeLayout imagelayout = new RelativeLayout(getApplicationContext());
            imagelayout.addView(image);
            // A sale badge is drawn only when the current price is below the old price, so equal
            // or higher prices show no badge.
            if (listdenghi.get(i).productPrice < listdenghi.get(i).pricecu) {
                // The discount is the drop as a whole percentage of the old price, with the
                // fraction dropped. An old price of 300 and a price of 200 give 100*100/300 = 33,
                // shown as "-33%".
                int percent = (int) (100 * (listdenghi.get(i).pricecu - listdenghi.get(i).productPrice) / listdenghi.get(i).pricecu);
                image = new ImageView(getApplicationContext());
                image.setImageResource(R.drawable.sale);
                image.setPadding(0, 10, 0, 0);
                // The badge image and its percentage text share these params: a quarter of the
                // screen wide, 160 px tall, pinned to the right. The text therefore lies centred
                // over the badge picture.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width / 4), 160);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                image.setLayoutParams(params);
                imagelayout.addView(image);
                txtview = new TextView(getApplicationContext());
                txtview.setText("-" + percent + "%");
                txtview.setGravity(Gravity.CENTER);
                txtview.setLayoutParams(params);
                txtview.setPadding(5, 5, 5, 5);
                txtview.setTextSize(pricesize);
                txtview.setTextColor(Color.parseColor(colorprice));
                imagelayout.addView(txtview);
            }
            itemcon.addView(imagelayout);
            LinearLayout itemcon1 = new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 320));
            itemcon1.setPadding(0, 10, 0, 0);
            LinearLayout yeuthichbu = new LinearLayout(getApplicationContext());
            yeuthichbu.setOrientation(LinearLayout.VERTICAL);
            yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130));
            yeuthichbu.setGravity(Gravity.BOTTOM);
            txtview = new TextView(getApplicationContext());
            txtview.setText(listdenghi.get(i).productName);
            txtview.setGravity(Gravity.LEFT);
            txtview.setPadding(5, 5, 0, 0);
            txtview.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview);
            LinearLayout gialayout = new LinearLayout(getApplicationContext());
            gialayout.setOrientation(LinearLayout.HORIZONTAL);
            txtview = new TextView(getApplicationContext());
            txtview.setText(typecurrency);
            txtview.setTextSize(pricesize);
            txtview.setTextColor(Color.parseColor(colorprice));
            txtview.setGravity(Gravity.LEFT);
            txtview.setPadding(5, 5, 0, 0);
            gialayout.addView(txtview);
            txtview2 = new TextView(getApplicationContext());
            txtview2.setGravity(Gravity.LEFT);
            txtview2.setPadding(5, 5, 0, 0);
            // Grouped with the default locale's separators, so 150000 shows as "150,000" under an
            // English locale. The symbol comes from the separate typecurrency view before it.
            String giamoi = NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
            txtview2.setText(giamoi);
            txtview2.setTextSize(pricesize);
            txtview2.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview2);
            yeuthichbu.addView(gialayout);


            //yeu thich
            yeuthich = new RelativeLayout(getApplicationContext());
            // The bottom strip of each card is as wide as the card. The like count is pinned to
            // its left half and the rating to its right half.
            yeuthich.setLayoutParams(new RelativeLayout.LayoutParams((int) (width / 2 - 10), RelativeLayout.LayoutParams.MATCH_PARENT));
            yeuthich.setGravity(Gravity.BOTTOM);
            yeuthich1 = new RelativeLayout(getApplicationContext());
            yeuthich1.setGravity(Gravity.BOTTOM);
            yeuthich2 = new RelativeLayout(getApplicationContext());
            yeuthich2.setGravity(Gravity.BOTTOM);
            // The like block takes a quarter of the screen width and is 120 px tall, aligned to
            // the strip's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width / 4), 120);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            image = new ImageView(getApplicationContext());
            image.setImageResource(R.drawable.icoheart);
            image.setPadding(0, 10, 0, 0);
            image.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
            yeuthich1.addView(image);
            txtview3 = new TextView(getApplicationContext());
            txtview3.setText(" " + listdenghi.get(i).sothich + "");
            txtview3.setTextSize(pricesize);
            txtview3.setTextColor(Color.parseColor(color));
            // The 60 px left padding equals the 60 px heart icon's width, so the like count starts
            // just right of the heart instead of on top of it.
            txtview3.setPadding(60, 0, 0, 0);
            yeuthich1.addView(txtview3);
            yeuthich1.setLayoutParams(params);
            yeuthich.addView(yeuthich1);

            //star
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (width / 4), 120);
            Log.d("width", "" + width);
            // The rating block has the same quarter-width size as the like block, but is aligned
            // to the right edge of the strip.
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RatingBar ratebar = new RatingBar(getApplicationContext(), null, android.R.attr.ratingBarStyleSmall);
            Drawable drawable = ratebar.getProgressDrawable();
            // Tints the stars' progress drawable with colorstar. SRC_ATOP keeps the star shapes
            // and replaces their colour.
            drawable.setColorFilter(Color.parseColor(colorstar), PorterDuff.Mode.SRC_ATOP);
            ratebar.setNumStars(5);
            ratebar.setPadding(0, 0, 0, 0);
            // Five stars in half-star steps. A rating of 3.7 becomes progress round(3.7 * 2) = 7
            // of 10 and shows as three and a half stars.
            ratebar.setStepSize(0.5f);
            ratebar.setScaleX(1f);
            ratebar.setScaleY(1f);
            ratebar.setRating((float) listdenghi.get(i).danhgia);

            yeuthich2.setLayoutParams(params1);
            yeuthich2.addView(ratebar);
            yeuthich.addView(yeuthich2);
            yeuthichbu.addView(yeuthich);

            item.addView(itemcon);
            item.addView(itemcon1);
            item.addView(yeuthichbu);
            itembu.addView(item);
            line.addView(itembu);
            // An odd index closes a pair, so a list of 4 attaches rows after indices 1 and 3.
            if (i % 2 == 1) {
                linearLayout.addView(line);
            }
        }
        // a last row holding a single product is still shown
        if (listdenghi.size() % 2 == 1) {
            linearLayout.addView(line);
        }
    }

    /**
     * Binds a product card or image to linksanpham. The id and name are captured when the listener
     * is created, so each view keeps its own product.
     */
    private void setOnClick(LinearLayout btn, final int id, final String str) {
        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linksanpham(id, str);
                    }
                }
        );
    }

    /**
     * Opens Activity_cat for one category. It always passes parentid 0 and an empty tencha,
     * marking the category as opened from the top level.
     */
    private void setOnClickCat(final LinearLayout btn, final int idcat, final String catname) {
        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i1 = new Intent(Home.this, Activity_cat.class);
                        i1.putExtra("id", idcat);
                        i1.putExtra("catname",catname);
                        i1.putExtra("parentid",0);
                        i1.putExtra("tencha","");
                        startActivity(i1);
                    }
                }
        );
    }

    /**
     * The drawer's runtime category entries open Activity_cat with the same extras as the category
     * tiles.
     */
    private void setOnClickMenuCatNav(final MenuItem btn, final int idcat, final String catname){
        btn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            // perform a click listener operation when menu item is clicked
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i1 = new Intent(Home.this, Activity_cat.class);
                i1.putExtra("id", idcat);
                i1.putExtra("catname",catname);
                i1.putExtra("parentid",0);
                i1.putExtra("tencha","");
                startActivity(i1);

                // Returning true consumes the click, so onNavigationItemSelected is not called for
                // these entries. The drawer therefore has to be closed here.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

                    return true;            }

        });

    }
    /**
     * Builds the hot deal list: one full-width row per product with the image on the left, the
     * description and prices on the right, the name above the row and a countdown below it. It
     * runs from the hot deal response.
     */
    public void thietlaphotdeal() {
        LinearLayout lineartitle = findViewById(R.id.titlehotdeal);
        lineartitle.removeAllViews();
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText(titlehotdeal);
        txttitle.setTextColor(Color.parseColor(colorheading));
        lineartitle.addView(txttitle);

        LinearLayout linearLayout = findViewById(R.id.hotdealline);
        // Clears earlier rows so a second call rebuilds the list instead of appending to it.
        linearLayout.removeAllViews();
        ImageView image;
        TextView txtview;
        TextView txtview1;
        TextView txtview2;
        TextView txtview3;
        TextView txtview4;
        TextView txtview5;
        for (int i = 0; i < listhot.size(); i++) {
            Log.d("loi", "den" + i);
            LinearLayout item = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout itembu = new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);
            // Each entry is a 650 px tall box. The 450 px image and text row sits in it with the
            // name above and the countdown below.
            itembu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 650));
            itembu.setPadding(15, 5, 15, 5);

            LinearLayout itembu1 = new LinearLayout(getApplicationContext());
            itembu1.setOrientation(LinearLayout.VERTICAL);
            itembu1.setBackgroundColor(Color.parseColor("#ffffff"));
            itembu1.setPadding(5, 5, 5, 5);
            itembu1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout itemcon1 = new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            itemcon1.setPadding(10, 10, 10, 0);
            LinearLayout itemcon = new LinearLayout(getApplicationContext());
            itemcon.setOrientation(LinearLayout.VERTICAL);
            // The row is the screen width less 50 px, so 1080 px gives 1030 px.
            item.setLayoutParams(new LinearLayout.LayoutParams((int) (width - 50), 450));
            item.setPadding(10, 10, 10, 10);
            image = new ImageView(getApplicationContext());
            Picasso.with(getApplicationContext()).load(listhot.get(i).imgsrc).into(image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image column takes a third of the row, (1080 - 50) / 3 = 343 px after the cast.
            // It is the only part of the row that opens the product.
            itemcon.setLayoutParams(new LinearLayout.LayoutParams((int) ((width - 50) / 3), 450));
            itemcon.addView(image);
            setOnClick(itemcon, listhot.get(i).id, listhot.get(i).productName);

            txtview = new TextView(getApplicationContext());
            txtview.setText(listhot.get(i).productName);
            txtview.setGravity(Gravity.CENTER);
            txtview.setTextColor(Color.parseColor(colortitle));
            itembu1.addView(txtview);

            txtview1 = new TextView(getApplicationContext());
            txtview1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 304));
            txtview1.setPadding(5, 10, 5, 5);
            txtview1.setText(listhot.get(i).productDesc);
            txtview1.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview1);
            LinearLayout gialayout = new LinearLayout(getApplicationContext());
            gialayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            gialayout.setOrientation(LinearLayout.HORIZONTAL);
            gialayout.setGravity(Gravity.BOTTOM);
            gialayout.setPadding(5, 20, 5, 5);
            txtview2 = new TextView(getApplicationContext());
            txtview2.setPadding(2, 5, 2, 2);
            txtview2.setText(typecurrency);
            txtview2.setGravity(Gravity.CENTER);
            txtview2.setTextColor(Color.parseColor(color));
            gialayout.addView(txtview2);
            txtview3 = new TextView(getApplicationContext());
            txtview3.setPadding(2, 5, 2, 2);
            txtview3.setGravity(Gravity.CENTER);
            String giamoi = NumberFormat.getNumberInstance().format(listhot.get(i).productPrice);
            txtview3.setText(giamoi);
            txtview3.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview3);
            txtview4 = new TextView(getApplicationContext());
            txtview4.setPadding(2, 5, 2, 2);
            txtview4.setGravity(Gravity.CENTER);
            // The old price is shown struck through only when it is higher than the current price.
            if (listhot.get(i).productPrice < listhot.get(i).pricecu) {
                String strgiacu = NumberFormat.getNumberInstance().format(listhot.get(i).pricecu);
                txtview4 = new TextView(getApplicationContext());
                txtview4.setGravity(Gravity.LEFT);
                txtview4.setPadding(12, 5, 2, 2);
                txtview4.setText(strgiacu);
                // OR-ing in the strike-through flag keeps the paint flags the view already has.
                txtview4.setPaintFlags(txtview4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txtview4.setTextColor(Color.parseColor(colorpriceold));
                gialayout.addView(txtview4);
            }
            itemcon1.addView(gialayout);

            TextView txtgio = new TextView(getApplicationContext());
            txtgio.setPadding(2, 5, 2, 2);
            txtgio.setTextColor(Color.parseColor(color));
            TextView txtphut = new TextView(getApplicationContext());
            txtphut.setPadding(2, 5, 2, 2);
            txtphut.setTextColor(Color.parseColor(color));
            TextView txtgiay = new TextView(getApplicationContext());
            txtgiay.setPadding(2, 5, 2, 2);
            txtgiay.setTextColor(Color.parseColor(color));
            txtgiay.setId(i * 100);
            TextView txtngay = new TextView(getApplicationContext());
            txtngay.setPadding(2, 5, 2, 2);
            txtngay.setTextColor(Color.parseColor(color));
            LinearLayout countdown = new LinearLayout(getApplicationContext());
            countdown.setOrientation(LinearLayout.HORIZONTAL);

            // Splits hotdeallength, in seconds, into days, hours, minutes and seconds. 93784 gives
            // d = 1, then 7384 left gives h = 2, then 184 left gives m = 3 and s = 4, shown as "1
            // ngày - 2 giờ - 3 phút - 4 giây".
            final long d = listhot.get(i).hotdeallength / 86400;
            Log.d("bao d:", d + "");
            // (3600 * d) * 24 equals 86400 * d, the seconds already counted as whole days. Each
            // step subtracts every larger unit before dividing.
            final long h = (listhot.get(i).hotdeallength - (3600 * d) * 24) / 3600;
            Log.d("bao h:", h + "");
            final long m = (listhot.get(i).hotdeallength - (3600 * d) * 24 - (3600 * h)) / 60;
            final long s = (listhot.get(i).hotdeallength - (3600 * d) * 24 - (3600 * h) - (60 * m));
            // The numbers are written once when the row is built. Nothing in this class changes
            // them afterwards.
            txtngay.setText(d + "");
            txtgio.setText(h + "");
            txtphut.setText(m + "");
            txtgiay.setText(s + "");
            txtview4 = new TextView(getApplicationContext());
            txtview4.setText(strthoigian);
            txtview4.setPadding(2, 5, 2, 2);
            txtview4.setTextColor(Color.parseColor(color));
            countdown.addView(txtview4);
            countdown.addView(txtngay);
            txtview5 = new TextView(getApplicationContext());
            txtview5.setText(strngay);
            txtview5.setPadding(2, 5, 2, 2);
            txtview5.setTextColor(Color.parseColor(color));
            countdown.addView(txtview5);
            countdown.addView(txtgio);
            txtview5 = new TextView(getApplicationContext());
            txtview5.setText(strgio);
            txtview5.setPadding(2, 5, 2, 2);
            txtview5.setTextColor(Color.parseColor(color));
            countdown.addView(txtview5);
            countdown.addView(txtphut);
            txtview5 = new TextView(getApplicationContext());
            txtview5.setText(strphut);
            txtview5.setPadding(2, 5, 2, 2);
            txtview5.setTextColor(Color.parseColor(color));
            countdown.addView(txtview5);
            countdown.addView(txtgiay);
            txtview5 = new TextView(getApplicationContext());
            txtview5.setText(strgiay);
            txtview5.setPadding(2, 5, 2, 2);
            txtview5.setTextColor(Color.parseColor(color));
            countdown.addView(txtview5);
            item.addView(itemcon);
            item.addView(itemcon1);
            itembu1.addView(item);
            itembu1.addView(countdown);
            itembu.addView(itembu1);
            linearLayout.addView(itembu);

        }
    }

    /**
     * Fills innerLay with category tiles, each a name above a 400 by 450 px image, and binds each
     * tile to its category page. It runs from the category response after the drawer menu is
     * built.
     */
    public void thietlapdanhmuc() {
        LinearLayout lineartitle = findViewById(R.id.titledm);
        lineartitle.removeAllViews();
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText(titlecategory);
        txttitle.setTextColor(Color.parseColor(colorheading));
        lineartitle.addView(txttitle);

        LinearLayout linearLayout = findViewById(R.id.innerLay);
        linearLayout.removeAllViews();
        LinearLayout dong1 = new LinearLayout(getApplicationContext());
        LinearLayout dong2 = new LinearLayout(getApplicationContext());
        dong1.setOrientation(LinearLayout.HORIZONTAL);
        dong2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout item;
        LinearLayout item1;
        LinearLayout itemcon;
        LinearLayout itemcon1;
        ImageView image;
        ImageView image1;
        TextView txtview;
        TextView txtview1;
        // More than six categories are split over two horizontal rows, and six or fewer go in one
        // row.
        if (listcat.size() > 6) {

            for (int i = 0; i < listcat.size(); i++) {
                item = new LinearLayout(getApplicationContext());
                itemcon = new LinearLayout(getApplicationContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setLayoutParams(new LinearLayout.LayoutParams(400, 500));
                item.setPadding(10, 10, 10, 10);
                itemcon.setOrientation(LinearLayout.VERTICAL);
                itemcon.setLayoutParams(new LinearLayout.LayoutParams(400, 450));
                image = new ImageView(getApplicationContext());
                txtview = new TextView(getApplicationContext());

                txtview.setText(listcat.get(i).name);
                txtview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
                txtview.setTextColor(Color.parseColor(color));
                Log.d("imgcat", listcat.get(i).catimg);

                Picasso.with(getApplicationContext()).load(listcat.get(i).catimg).into(image);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                setOnClickCat(item, listcat.get(i).category_id, listcat.get(i).name);
                itemcon.addView(image);
                item.addView(txtview);
                item.addView(itemcon);
                dong1.addView(item);
                // The body takes the next category for the second row and advances i, so the two
                // rows alternate. Seven categories put indices 0, 2, 4 and 6 on the first row and
                // 1, 3 and 5 on the second. With an odd count the last one goes on the first row
                // only.
                if (i < listcat.size() - 1) {
                    i++;
                    item1 = new LinearLayout(getApplicationContext());
                    itemcon1 = new LinearLayout(getApplicationContext());
                    item1.setOrientation(LinearLayout.VERTICAL);
                    item1.setLayoutParams(new LinearLayout.LayoutParams(400, 500));
                    item1.setPadding(10, 10, 10, 10);
                    itemcon1.setOrientation(LinearLayout.VERTICAL);
                    itemcon1.setLayoutParams(new LinearLayout.LayoutParams(400, 450));
                    image1 = new ImageView(getApplicationContext());
                    txtview1 = new TextView(getApplicationContext());
                    txtview1.setText(listcat.get(i).name);
                    txtview1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
                    txtview1.setTextColor(Color.parseColor(color));
                    Picasso.with(getApplicationContext()).load(listcat.get(i).catimg).into(image1);
                    image1.setScaleType(ImageView.ScaleType.FIT_XY);
                    setOnClickCat(item1, listcat.get(i).category_id, listcat.get(i).name);
                    itemcon1.addView(image1);
                    item1.addView(txtview1);
                    item1.addView(itemcon1);
                    dong2.addView(item1);
                }
            }
            // Both rows are attached after the loop, so the second row is attached even when it is
            // empty.
            linearLayout.addView(dong1);
            linearLayout.addView(dong2);
        } else {
            for (int i = 0; i < listcat.size(); i++) {
                item = new LinearLayout(getApplicationContext());
                itemcon = new LinearLayout(getApplicationContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setLayoutParams(new LinearLayout.LayoutParams(400, 500));
                item.setPadding(10, 10, 10, 10);
                itemcon.setOrientation(LinearLayout.VERTICAL);
                itemcon.setLayoutParams(new LinearLayout.LayoutParams(400, 450));
                image = new ImageView(getApplicationContext());
                txtview = new TextView(getApplicationContext());
                txtview.setText(listcat.get(i).name);
                txtview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
                txtview.setTextColor(Color.parseColor(color));

                Picasso.with(getApplicationContext()).load(listcat.get(i).catimg).into(image);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                setOnClickCat(item, listcat.get(i).category_id, listcat.get(i).name);
                itemcon.addView(image);
                item.addView(txtview);
                item.addView(itemcon);
                dong1.addView(item);
            }
            linearLayout.addView(dong1);
        }
    }

    /**
     * Adds one image per banner URL to the ViewFlipper, in list order. The flipper is not cleared
     * first, so each call appends another set.
     */
    public void thietlapslide() {
        ViewFlipper viewFlipper = findViewById(R.id.simpleViewFlipper);
        for (int i = 0; i < listbanner.size(); i++) {
            ImageView image = new ImageView(getApplicationContext());
            Picasso.with(getApplicationContext()).load(listbanner.get(i)).into(image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            viewFlipper.addView(image);

        }
    }

    /**
     * The bottom bar's heart, cart and search items each open their own activity. Other item ids
     * do nothing.
     */
    public void thietlapmenubot() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_heart:
                        Intent i = new Intent(Home.this, Activity_sanphamyeuthich.class);
                        startActivity(i);

                        break;
                    case R.id.action_shopingcart:
                        Intent i1 = new Intent(Home.this, Activity_shopingcart.class);
                        startActivity(i1);

                        break;

                    case R.id.action_search:
                        Intent i2 = new Intent(Home.this, Activity_timkiem.class);
                        startActivity(i2);

                        break;
                }
                // Returning true for every item, handled or not, lets the bar mark the tapped item
                // as selected.
                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before any view is inflated, so the views
        // pick it up. With the flag false, the orange theme is the one applied.
        boolean useGreenStyle = false;
        if (useGreenStyle) {
            setTheme(R.style.GreenActivity);
        } else {
            setTheme(R.style.OrangeActivity);
        }
        super.onCreate(savedInstanceState);
        Log.d("home", "what");
        innitview();

    }

    /**
     * The screen width must be read before any builder runs, since every tile size is derived from
     * it. The requests are queued next and the layout is set last. The user has to be loaded here
     * too, because the category callback calls thietlapmenucat, which reads user.getId().
     */
    public void innitview() {
        setTitle("Store.example");
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // widthPixels is the display width in physical pixels, stored as a float in width.
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;


        // A fresh helper is opened to read the stored signed-in user.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Reading the logged-in user
        user = databaseHelper.getUserDN();

        // getDataBanner runs first and creates the shared queue. The other three reuse it, and
        // their responses may arrive in any order.
        try {
            getDataBanner();
            getDataCategory();
            getDataHotdeal();
            getDataSanphamdenghi();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The layout is set after the requests are queued. Their callbacks run only after onCreate
        // returns, so findViewById in the builders still finds these views.
        setContentView(R.layout.activity_home);
        //Bottom Navigation View
        thietlapmenubot();
    }

    /**
     * This runs from the category response, or its error with no categories. The toolbar, drawer
     * toggle and category entries therefore appear only once that request ends.
     */
    public void thietlapmenucat() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        MenuItem itemtam ;
        Menu menu = navigationView.getMenu();
        MenuItem item1 = menu.findItem(R.id.navdang_nhap);
        // Signed out: the login item reads as sign-in, and the account and cart entries are
        // hidden. Signed in: it reads as sign-out, and both entries are shown with their titles.
        if (user.getId() == 0) {
            item1.setTitle(strdangnghap);
            menu.findItem(R.id.navthong_tintk).setVisible(false);
            menu.findItem(R.id.navgio_hang).setVisible(false);
        } else {
            item1.setTitle(strthoat);
            item1 = menu.findItem(R.id.navthong_tintk);
            item1.setTitle(strnavthongtintk);
            item1.setVisible(true);
            item1 = menu.findItem(R.id.navgio_hang);
            item1.setTitle(strnavgio_hang);
            item1.setVisible(true);
        }

        // The drawer's category group header takes the same title as the home category section.
        item1 = menu.findItem(R.id.cat_all);
        item1.setTitle(titlecategory);
        for (int i = 0; i < listcat.size(); i++) {
            // Each category is added to the cat_all group with its list index as item id and the
            // same order value of 25, so the entries keep the list's order among themselves.
            itemtam=menu.add(R.id.cat_all, i, 25, listcat.get(i).name);
            setOnClickMenuCatNav(itemtam,listcat.get(i).category_id,listcat.get(i).name);


        }
    }

    /**
     * Screen width in pixels, set in innitview. The grid, badge, hot deal row and category strip
     * sizes are all computed from it.
     */
    public float width;



    /**
     * Opens the URL's content as a stream and decodes it into a Drawable, with name as its source
     * name. Any exception, a cast failure included, yields null, and try-with-resources closes the
     * stream.
     */
    public Drawable loadImageFromURL(String url, String name) {
        Drawable drawable = null;
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            drawable = Drawable.createFromStream(is, name);
        } catch (Exception e) {
            return drawable;
        }
        return drawable;
    }

    /**
     * Fetches the URL over HttpURLConnection and decodes the body into a Bitmap. It returns null
     * on an IOException, and also when BitmapFactory cannot decode the data.
     */
    public Bitmap getBitmapFromURL(String imgUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {

        }
        return bitmap;
    }

    /**
     * Opens the product page with the product's name and id as the extras "name" and "id".
     */
    public void linksanpham(int id, String ten) {
        Intent i = new Intent(this, Activity_sanpham.class);
        i.putExtra("name", ten);
        i.putExtra("id", id);
        startActivity(i);
    }

    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);



        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps on the drawer's fixed items. Category entries consume their own clicks and
     * never reach this method.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.navdang_nhap) {
            // With nobody signed in, the login item opens the login screen. Otherwise it signs the
            // user out in place.
            if (user.getId() == 0) {
                Intent i = new Intent(this, Activity_login.class);
                startActivity(i);
            } else {
                // Logging out clears the stored sign-in flag and writes the user back. Reading
                // getUserDN again then gives the state the rest of the screen uses, normally id 0.
                user.setDangnhap(0);
                DatabaseHelper databaseHelper = new DatabaseHelper(this);

                databaseHelper.updateUser(user);
                user= databaseHelper.getUserDN();
                Log.d("userss","id:"+user.getId());
                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);
                Menu menu = navigationView.getMenu();
                MenuItem item2=menu.findItem(R.id.navdang_nhap);
                // Refreshes the same menu items onResume sets, so the drawer matches the reloaded
                // user without leaving the screen.
                if(user.getId()==0) {
                    item2.setTitle(strdangnghap);
                    menu.findItem(R.id.navthong_tintk).setVisible(false);
                    menu.findItem(R.id.navgio_hang).setVisible(false);

                }
                else{
                    item2.setTitle(strthoat);
                    menu.findItem(R.id.navthong_tintk).setVisible(true);
                    menu.findItem(R.id.navgio_hang).setVisible(true);

                }
                // Confirms the logout. The Ok handler does nothing, and pressing an AlertDialog
                // button dismisses it.
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setMessage("Bạn đã thoát thành công!");
                dlgAlert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //dismiss the dialog

                            }
                        });
                dlgAlert.show();
            }

        } else if (id == R.id.navthong_tintk) {
            Intent i = new Intent(this, Activity_account.class);
            startActivity(i);

        } else if (id == R.id.navgio_hang) {
            Intent i = new Intent(this, Activity_shopingcart.class);
            startActivity(i);

        } else if (id == R.id.my_homeitem) {
            // Starts a new Home on top of this one, which queues the four requests again.
            Intent i = new Intent(this, Home.class);
            startActivity(i);
        }

        // Every fixed drawer item closes the drawer after its action.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Stops the shared queue, created in onCreate by getDataBanner, so its dispatchers stop taking
     * requests once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Runs after onCreate, once the layout is set, and on every return to this screen. Coming back
     * from the login screen, it re-reads the user and updates the drawer's login, account and cart
     * items.
     */
    @Override
    public void onResume() {  // After a pause OR at startup
        super.onResume();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);


        user = databaseHelper.getUserDN();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.navdang_nhap);
        if (user.getId() == 0) {
            item.setTitle(strdangnghap);
            menu.findItem(R.id.navthong_tintk).setVisible(false);
            menu.findItem(R.id.navgio_hang).setVisible(false);
        } else {
            item.setTitle(strthoat);
            menu.findItem(R.id.navthong_tintk).setVisible(true);
            menu.findItem(R.id.navgio_hang).setVisible(true);
        }
    }

    /**
     * Requests the category list. A successful parse fills listcat, then builds the drawer entries
     * and the category tiles. Any network error still builds the drawer, with no categories.
     */
    private void getDataCategory() throws UnsupportedEncodingException {


        String DATA_URL = "http://store.example/json/category.php";

        Log.d("DATA_URL", DATA_URL);
        // A new empty list is made before the request, so the error path's thietlapmenucat loops
        // over zero categories.
        listcat = new ArrayList<Procategory>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jArray) {
                Log.d("loi", "toi4" + jArray.length());

                try {
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jcat = jArray.getJSONObject(i);
                        Log.d("loi", "name:" + jcat.getString("name"));
                        Procategory procat = new Procategory(jcat.getString("name"), jcat.getString("imagecat"), jcat.getInt("category_id"), jcat.getInt("parent_id"), jcat.getInt("count_child"));
                        listcat.add(procat);
                    }
                    // The drawer menu is built before the tiles. Both read the now complete
                    // listcat.
                    thietlapmenucat();
                    thietlapdanhmuc();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the category section and the drawer's categories stay empty, but
            // the toolbar and drawer are still set up.
            @Override
            public void onErrorResponse(VolleyError error) {
                thietlapmenucat();
            }
        });

        // The first request builds the queue and the others share it; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Requests the banner list, rewrites each banner URL into properly escaped form and then fills
     * the ViewFlipper.
     */
    private void getDataBanner() throws UnsupportedEncodingException {


        String DATA_URL = "http://store.example/json/homeslide.php";

        Log.d("DATA_URL", DATA_URL);
        listbanner = new ArrayList<String>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jArray) {
                Log.d("loi", "toi4" + jArray.length());

                try {
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jcat = jArray.getJSONObject(i);
                        String str = jcat.getString("bannerimg");
                        URL url = new URL(str);
                        // Rebuilding through the multi-argument URI constructor escapes characters
                        // that are illegal in a URI. A path of "/img/a b.jpg" becomes
                        // "/img/a%20b.jpg".
                        URI uri = new URI(
                                url.getProtocol(),
                                url.getUserInfo(),
                                url.getHost(),
                                url.getPort(),
                                url.getPath(),
                                url.getQuery(),
                                url.getRef());
                        url = uri.toURL();
                        str = url.toString();

                        listbanner.add(str);
                    }
                    // The catches sit outside the loop, so one bad entry stops the whole section:
                    // no banner is shown, even those already parsed.
                    thietlapslide();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the list stays empty and thietlapslide is not called.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * listcat and listbanner are recreated by their request methods before each request and filled
     * only in the response callbacks.
     */
    List<Procategory> listcat;
    List<String> listbanner;
    /**
     * Created lazily by the first request method that runs and shared by all four requests.
     */
    public RequestQueue requestQueue;


    /**
     * Requests the hot deals. For each product it parses the id, name, escaped image URL, prices,
     * shortened description, counts, rating and deal length, then builds the hot deal rows.
     */
    private void getDataHotdeal() throws UnsupportedEncodingException {


        String DATA_URL = "http://store.example/json/hotdeal2.php";

        Log.d("DATA_URL", DATA_URL);
        listhot = new ArrayList<Product>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jArray) {
                Log.d("loi", "toi4" + jArray.length());

                try {
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jcat = jArray.getJSONObject(i);
                        Product pro = new Product();
                        pro.id = jcat.getInt("product_id");
                        pro.productName = jcat.getString("name");
                        pro.imgsrc = jcat.getString("image");
                        URL url = new URL(pro.imgsrc);
                        URI uri = new URI(
                                url.getProtocol(),
                                url.getUserInfo(),
                                url.getHost(),
                                url.getPort(),
                                url.getPath(),
                                url.getQuery(),
                                url.getRef());
                        url = uri.toURL();
                        pro.imgsrc = url.toString();
                        pro.pricecu = jcat.getLong("pricecu");
                        pro.productPrice = jcat.getLong("price");
                        pro.productDesc = jcat.getString("description");
                        // Descriptions longer than 100 characters are cut to their first 100 with
                        // "..." appended. A 250-character text becomes 103 characters.
                        if (pro.productDesc.length() > 100) {
                            pro.productDesc = pro.productDesc.substring(0, 100) + "...";
                        }
                        pro.somua = jcat.getInt("soluongban");
                        pro.soluong = jcat.getInt("soluong");
                        pro.danhgia = jcat.getDouble("danhgia");
                        pro.sothich = jcat.getInt("yeuthich");
                        // hotdeallength is read as a string and then parsed. A non-numeric value
                        // throws NumberFormatException, and the hot deal section is not built.
                        pro.hotdeallength = Long.parseLong(jcat.getString("hotdeallength"));

                        listhot.add(pro);

                    }
                    // Built only after every entry has parsed. A failure on any entry leaves the
                    // section unbuilt.
                    thietlaphotdeal();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * The hot deal products, filled by getDataHotdeal and read by thietlaphotdeal.
     */
    List<Product> listhot;

    /**
     * Requests the suggested products. Each entry is parsed the same way as a hot deal, then the
     * two-column grid is built.
     */
    private void getDataSanphamdenghi() throws UnsupportedEncodingException {


        String DATA_URL = "http://store.example/json/sanphamcapnhatmoi.php";

        Log.d("DATA_URL", DATA_URL);
        listdenghi = new ArrayList<Product>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jArray) {

                try {
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jcat = jArray.getJSONObject(i);
                        Product pro = new Product();
                        pro.id = jcat.getInt("product_id");
                        pro.productName = jcat.getString("name");
                        pro.imgsrc = jcat.getString("image");
                        URL url = new URL(pro.imgsrc);
                        URI uri = new URI(
                                url.getProtocol(),
                                url.getUserInfo(),
                                url.getHost(),
                                url.getPort(),
                                url.getPath(),
                                url.getQuery(),
                                url.getRef());
                        url = uri.toURL();
                        pro.imgsrc = url.toString();
                        // Logs the escaped image URL for each suggested product.
                        Log.d("loi", "image: " + pro.imgsrc);
                        pro.pricecu = jcat.getLong("pricecu");
                        pro.productPrice = jcat.getLong("price");
                        pro.productDesc = jcat.getString("description");
                        if (pro.productDesc.length() > 100) {
                            pro.productDesc = pro.productDesc.substring(0, 100) + "...";
                        }

                        pro.somua = jcat.getInt("soluongban");
                        pro.soluong = jcat.getInt("soluong");
                        pro.danhgia = jcat.getDouble("danhgia");
                        pro.sothich = jcat.getInt("yeuthich");

                        // getString throws if the key is missing, and parseLong if it is not a
                        // number. Every suggested product must therefore carry a numeric
                        // hotdeallength too, or the section is not built.
                        pro.hotdeallength = Long.parseLong(jcat.getString("hotdeallength"));

                        listdenghi.add(pro);

                    }
                    // Runs only when every entry parsed. An exception on one entry leaves the grid
                    // empty.
                    thietlapsanphamdenghi();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * The suggested products, filled by getDataSanphamdenghi and read by thietlapsanphamdenghi.
     */
    List<Product> listdenghi;
}
