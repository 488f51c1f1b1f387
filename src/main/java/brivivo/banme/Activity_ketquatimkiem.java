/*
 * Shows product search results for the key passed in the launching intent, with a side drawer of
 * shop categories and a bottom navigation bar. onCreate reads the key, loads the logged-in user
 * from DatabaseHelper and queues two Volley requests on one shared queue: one whose response fills
 * the drawer, and one whose response appends a batch of product cards to a two-column grid. Each
 * non-empty batch adds 10 to page, which is the offset sent with the next request. Reaching the
 * end of the scroll view loads another batch until page hits a multiple of 40; loading then stops
 * and a "next page" label appears. The session field blocks scroll loads while a request is
 * pending or loading is stopped at that boundary, and the next and previous labels clear the grid
 * and reload at a new offset.
 */
package brivivo.banme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NavUtils;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brivivo.banme.Model.DatabaseHelper;
import brivivo.banme.Model.ObservableScrollView;
import brivivo.banme.Model.Procategory;
import brivivo.banme.Model.Product;
import brivivo.banme.Model.User;

/**
 * Implements the drawer's listener so onNavigationItemSelected handles the fixed login, account,
 * cart and home entries; category entries added at runtime carry their own click listeners, which
 * consume the click.
 */
public class Activity_ketquatimkiem extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    // Built by the first request and shared by the others; onDestroy stops it.
    public RequestQueue requestQueue;
    /**
     * Category id sent as catid by getDataSanphamdenghithem; onCreate sets it to 0 and no other
     * line here assigns the field, since onOptionsItemSelected and onNavigationItemSelected
     * declare their own local id.
     */
    public int id;
    /**
     * Screen width in pixels, set in onCreate before any request is queued; each grid cell is
     * (width / 2) - 10 pixels wide, e.g. 1080 gives 530.
     */
    public float width;
    /**
     * These colour strings go through Color.parseColor wherever they are used, so each must stay a
     * form that parseColor accepts, such as #RRGGBB; anything else throws IllegalArgumentException
     * while the views are built.
     */
    public String color = "#000000";
    public String colorheading = "#333333";
    public String colortitle = "#ff5e00";
    public String colorbutton = "#ff5e00";
    public String colorprice = "#ff5e00";
    public String colorstar = "#ff5e00";
    public String colorpriceold = "#666666";
    /**
     * titlecategory names the drawer's category group and titlesanphamdenghi heads the results
     * grid.
     */
    public String titlecategory = "Danh mục";
    public String titlehotdeal = "Hot Deal";
    public String titlesanphamdenghi = "Sản phẩm đề nghị";
    /**
     * Screen-page size in batches: 4 batches of 10 make 40 items, after which scroll loading stops
     * and the "next page" label is shown.
     */
    public int khoangpage = 4;
    /**
     * Printed before each price in the product cards.
     */
    public String typecurrency = "đ";
    /**
     * Search text from the intent extras, URL-encoded into every search request.
     */
    public String key = "";
    public String strngay = "ngày - ";
    public String strgio = "giờ - ";
    public String strphut = "phút - ";
    public String strgiay = "giây";
    public String strthoigian = "Thời gian: ";
    public String strsoluong = "Số lượng: ";

    public String strtitlecomment = "Bình luận";
    public String strleavecomment = "Ý kiến của bạn:";
    public String strtitlecotent = "Mô tả";
    public String strtitlerelative = "Sản phẩm khác";
    public String strpost = "Đăng";
    public String strallcategory = "Tất cả sản phẩm";
    /**
     * Labels that the drawer menu shows depending on whether a user is logged in.
     */
    public String strdangnghap = "Đăng nhập";
    public String strnavthongtintk = "Thông tin khoản";
    public String strnavgio_hang = "Giỏ hàng";
    public String tencha = "";
    public int parentid = 0;

    /**
     * Logged-in user as returned by DatabaseHelper.getUserDN; an id of 0 is treated as logged out
     * by every menu check. It is reloaded in onCreate, in onResume and after a logout.
     */
    public User user;
    /**
     * Reset to a new list in getDataCategorymenu, then filled by its response; thietlapmenucat
     * turns each entry into a drawer item.
     */
    public List<Procategory> listcatmenu;
    public Procategory parent;
    public List<Procategory> listcat;
    List<Product> listhot;
    /**
     * Replaced with a new empty list each time a product request starts; that request's response
     * fills it and the grid builders read it, so the list always belongs to the latest request
     * started.
     */
    public List<Product> listdenghi;
    /**
     * Stays null unless assigned; onPause and onStop cancel it only when it is set.
     */
    CountDownTimer timer;
    /**
     * Containers for the "previous page" and "next page" labels built in onCreate; both start
     * hidden.
     */
    public LinearLayout trangtruoc;
    public LinearLayout trangsau;
    /**
     * Offset sent as the page parameter of the search request. It grows by 10 for each non-empty
     * response, whatever the number of items that came back, so after four batches it is 40.
     */
    public int page = 0;
    /**
     * 1 while a search request is pending or when scroll loading has stopped at a screen-page
     * boundary; 0 lets the end of the scroll view trigger the next request.
     */
    public int session = 0;
    public  String strthoat = "Thoát";
    /**
     * Text size in sp for the currency sign, prices, discount badge and like count.
     */
    public int pricesize = 12;
    public int danhmucnho = 10;
    /**
     * Progress container, visible from the moment a search request is queued until its response or
     * error arrives.
     */
    public LinearLayout linlaHeaderProgress;
    public String catname;
    /**
     * Returns true when there is an active network that is connected or connecting, and false when
     * there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    private void setOnClickYeuthich(ImageView btn,final int idsp)
    {
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }

        });
    }
    /**
     * Makes the whole product card open its detail screen; the id and name are captured per card
     * when the listener is built.
     */
    private void setOnClick(LinearLayout btn,final int idsp,final String ten)
    {
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                linksanpham(idsp,ten);
            }

        });
    }
    /**
     * Starts Activity_sanpham with the product id and name as the "id" and "name" extras; this
     * activity is not finished, so Back returns to the results.
     */
    public void linksanpham(int idsp,String ten)
    {
        Intent i = new Intent(this, Activity_sanpham.class);
        i.putExtra("id", idsp);
        i.putExtra("name", ten);
        startActivity(i);

    }

    /**
     * Shows the text of the given field in a long toast when the button is pressed.
     */
    private void setOnPostBtnClick(Button btn, final EditText edit)
    {
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Toast toast=Toast.makeText(getApplicationContext(),edit.getText(),Toast.LENGTH_LONG);
                toast.show();
            }

        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With setgreen fixed at false the orange theme is always chosen. setTheme has to run
        // before super.onCreate and setContentView, or the inflated views would not use it.
        boolean setgreen = false;
        if(setgreen==true)
        {
            setTheme(R.style.GreenActivity);
        }
        else {
            setTheme(R.style.OrangeActivity);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketquatimkiem);

        id = 0;
        // With no extras, key stays "" and an empty search is sent. With extras but no "key"
        // entry, key becomes null, and String.valueOf turns it into the text "null" in both the
        // title and the request.
        Intent iin= getIntent();
        Bundle b = iin.getExtras();
        key = "";
        if(b!=null)
        {
            key =(String) b.get("key");
            setTitle("Kết quả tìm kiếm '"+key+"'");

        }


        // Hidden until getDataSanphamdenghi queues its first request.
        linlaHeaderProgress=findViewById(R.id.linlaHeaderProgress);
        linlaHeaderProgress.setVisibility(View.GONE);
        session = 0;
        // The "previous page" label is built in code, added to its container and hidden until the
        // first "next page" click shows it.
        trangtruoc = findViewById(R.id.titletrangtruoc);
        trangtruoc.setVisibility(View.GONE);
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText("Xem trang trước");
        txttitle.setPadding(20, 20, 20, 20);
        txttitle.setGravity(Gravity.CENTER);
        txttitle.setTextColor(Color.parseColor(colorheading));
        txttitle.setBackgroundColor(Color.parseColor("#e3b987"));
        setOnClickloaddatatruoc(txttitle);
        trangtruoc.addView(txttitle);

        // The "next page" label is shown by the scroll listener once page reaches a multiple of
        // 40.
        trangsau = findViewById(R.id.titletrangsau);
        trangsau.setVisibility(View.GONE);
        TextView txttitle1 = new TextView(getApplicationContext());
        txttitle1.setText("Xem trang sau");
        txttitle1.setTextColor(Color.parseColor(colorheading));
        txttitle1.setBackgroundColor(Color.parseColor("#e3b987"));
        txttitle1.setPadding(20, 20, 20, 20);
        txttitle1.setGravity(Gravity.CENTER);
        setOnClickloaddatasau(txttitle1);
        trangsau.addView(txttitle1);


        // The width has to be known before the grid builders run; they run only from responses,
        // which arrive after onCreate returns.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;

        // user must be loaded before the category response arrives, because thietlapmenucat reads
        // user.getId().
        DatabaseHelper databaseHelper = new DatabaseHelper(Activity_ketquatimkiem.this);
        user = databaseHelper.getUserDN();

        // URLEncoder.encode with "UTF-8" sits behind the checked exception; every Java platform
        // supports that charset, so the catch is not reached in practice.
        try {
            getDataCategorymenu();
            getDataSanphamdenghi();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Both listeners are attached here; the scroll listener only fires after the user scrolls
        // to the end of the results.
        thietlapmenubot();
        thietlapscrolldata();

        // Marks the search tab as the current one in the bottom bar.
        BottomNavigationView mBottomNavigationView = findViewById(R.id.bottom_navigation);
        Menu menu = mBottomNavigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setChecked(true);
        Toolbar toolbar = findViewById(R.id.toolbar);


        // The toolbar becomes the action bar with an up arrow; thietlapmenucat sets it again later
        // and adds the drawer toggle to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Loads the next batch when the scroll view reports that scrolling ended at its bottom, unless
     * a request is pending or the 40-item boundary has been reached.
     */
    public void thietlapscrolldata()
    {
        ObservableScrollView scrollView = findViewById(R.id.endless_scrollview);
        scrollView.setOnScrollEndedListener(new ObservableScrollView.OnScrollEndedListener() {

            @Override
            public void onScrollEnded(ObservableScrollView scrollView,
                                      int x, int y, int oldx, int oldy) {
                Log.d("diff","scrollend:"+"den");
                try {

                    // page > 0 skips the stop on the first batch. With khoangpage 4 the stop comes
                    // at 40, 80 and so on: after four batches page is 40, so the "next page" label
                    // appears and session blocks further scroll loads.
                    if(page >0 && page%(khoangpage*10)==0)
                    {
                        trangsau.setVisibility(View.VISIBLE);
                        session = 1;
                    }
                    // session is also 1 while a request is pending, so repeated scroll-end events
                    // during one request do not queue duplicates.
                    if(session == 0) {
                        getDataSanphamdenghi();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Clears the grid and requests the batch at the current offset, e.g. 40, so the new screen
     * page starts with items 40 to 49.
     */
    private void setOnClickloaddatasau(TextView btn)
    {
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);
                linearLayout.removeAllViews();
                // Clears the boundary stop set by the scroll listener before the request sets it
                // again, so the new screen page can grow by scrolling once the batch arrives.
                session = 0;
                try {
                    getDataSanphamdenghi();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                    // The "previous page" label is shown at once, before the new batch has
                    // arrived.
                    trangtruoc.setVisibility(View.VISIBLE);
                trangsau.setVisibility(View.GONE);
                Log.d("load","datasau:");
            }

        });
    }
    /**
     * Clears the grid and reloads from the start of the previous 40-item screen page; when page is
     * 0 the grid is only cleared and nothing is requested.
     */
    private void setOnClickloaddatatruoc(TextView btn)
    {
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);
                linearLayout.removeAllViews();
                session = 0;
                try {
                    if(page >0 ) {
                        // Steps back to the screen page of 40 items before the one shown, e.g.
                        // from 50 (items 40 to 49 shown) to 0, and requests that offset. page gets
                        // its +10 only when the response arrives, so the check below sees the
                        // reduced value.
                        page = ((page - 1) / (khoangpage * 10) - 1) * (khoangpage * 10);
                        getDataSanphamdenghi();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Uses the reduced offset, e.g. from page 90 the formula gives (89 / 40 - 1) * 40
                // = 40, which keeps the label visible, while a result of 0 hides it.
                if(page < khoangpage * 10) {
                    trangtruoc.setVisibility(View.GONE);
                }

                Log.d("load","datatruoc:");
            }

        });
    }
    /**
     * Fetches the category list, turns each JSON element into a Procategory and then builds the
     * drawer. A network error still calls thietlapmenucat with whatever the list holds, so the
     * drawer toggle and login entries are set up. A missing key in any element throws
     * JSONException, which skips thietlapmenucat for that response.
     */
    private void getDataCategorymenu() throws UnsupportedEncodingException {



        String DATA_URL = "http://shop.example/json/category.php";
        Log.d("DATA_URL", DATA_URL);

        listcatmenu = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {

                        Log.d("loi","toi4"+jArray.length());
                        try {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Log.d("loi", "name:" + jcat.getString("name"));
                                Procategory procat = new Procategory(jcat.getString("name"), jcat.getString("imagecat"), jcat.getInt("category_id"), jcat.getInt("parent_id"), jcat.getInt("count_child"));
                                listcatmenu.add(procat);


                            }
                            thietlapmenucat();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        thietlapmenucat();
                    }
                });

        // The first request to run creates the shared queue; later requests reuse it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);






    }

    /**
     * Installs the toolbar, the drawer toggle and this activity as the drawer listener, sets the
     * login-dependent items, then appends one entry per category. getDataCategorymenu runs once
     * from onCreate, so the entries are added once.
     */
    public void thietlapmenucat()
    {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();


        MenuItem item1 = menu.findItem(R.id.navdang_nhap);

        // Logged out: the first entry offers login and the account and cart entries are hidden.
        // Logged in: it offers logout and both entries are shown with their labels.
        if(user.getId() == 0) {
            item1.setTitle(strdangnghap);
            item1 = menu.findItem(R.id.navthong_tintk);

            item1.setVisible(false);
            item1 = menu.findItem(R.id.navgio_hang);

            item1.setVisible(false);
        }
        else {
            item1.setTitle(strthoat);
            item1 = menu.findItem(R.id.navthong_tintk);
            item1.setTitle(strnavthongtintk);
            item1.setVisible(true);
            item1 = menu.findItem(R.id.navgio_hang);
            item1.setTitle(strnavgio_hang);
            item1.setVisible(true);
        }

        item1 = menu.findItem(R.id.cat_all);
        item1.setTitle(titlecategory);

        // Each entry goes into the cat_all group with its list index as item id and order 25, and
        // gets a listener that carries its category id and name.
        for(int i =0; i < listcatmenu.size();i++)
        {
            MenuItem itemtam = menu.add(R.id.cat_all, i, 25, listcatmenu.get(i).name);

            setOnClickMenuCatNav(itemtam, listcatmenu.get(i).category_id, listcatmenu.get(i).name);
        }

    }
    /**
     * Requests one batch of search results at offset page, parses each element into a Product and
     * appends the batch to the grid. An empty array adds nothing and leaves page unchanged, so
     * scrolling again repeats the same request. A parse error partway through leaves the earlier
     * items in listdenghi, but they are not rendered and page is not advanced.
     */
    private void getDataSanphamdenghi() throws UnsupportedEncodingException {



        String DATA_URL = "http://shop.example/json/search.php?key="+URLEncoder.encode(String.valueOf(key), "UTF-8")+"&page="+page;
        Log.d("DATA_URL", DATA_URL);

        listdenghi = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {

                        Log.d("loi","toi4"+jArray.length());
                        try {
                            if(jArray.length()>0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jcat = jArray.getJSONObject(i);
                                    Product pro = new Product();


                                    pro.id = jcat.getInt("product_id");
                                    Log.d("loi", "id"+jcat.getInt("product_id"));
                                    pro.productName = jcat.getString("name");
                                    Log.d("loi", "name"+jcat.getString("name"));
                                    Log.d("loi", "imagepre: "+jcat.getString("image"));
                                    pro.imgsrc = jcat.getString("image");
                                    URL url = new URL(pro.imgsrc);
                                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                    pro.imgsrc = uri.toURL().toString();
                                    Log.d("loi", "image: "+pro.imgsrc);
                                    pro.productPrice = jcat.getLong("price");


                                    listdenghi.add(pro);
                                }

                                thietlapsanphamdenghi();

                                // Advances only after the cards were built, e.g. from 10 to 20, so
                                // the next scroll requests the following batch.
                                page = page + 10;
                            }
                            Log.d("load","arrayleng:"+jArray.length());
                            Log.d("load","page:"+page);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // Runs for every response, empty, unreadable or not, and on a network
                        // error below. It turns scroll loading back on and hides the spinner.
                        session = 0;
                        linlaHeaderProgress.setVisibility(View.GONE);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        session = 0;
                        linlaHeaderProgress.setVisibility(View.GONE);
                    }
                });

        // The spinner and session are set before the request is queued; Volley delivers the
        // response later on the main thread, so the response cannot reset session before this line
        // has set it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        session = 1;
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Requests the full product list for category id, with old price, description, sales, stock,
     * rating, likes and deal length, and renders it with badges and ratings. Errors are only
     * logged: the error listener does nothing, and this method never touches session or the
     * spinner.
     */
    private void getDataSanphamdenghithem() throws UnsupportedEncodingException {



        String DATA_URL = "http://shop.example/json/sanphamdanhmuc.php?catid="+id;
        Log.d("DATA_URL", DATA_URL);

        listdenghi = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {

                        Log.d("loi","toi4"+jArray.length());
                        try {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Product pro = new Product();


                                pro.id = jcat.getInt("product_id");
                                pro.productName = jcat.getString("name");
                                pro.imgsrc = jcat.getString("image");
                                URL url = new URL(pro.imgsrc);
                                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                pro.imgsrc = uri.toURL().toString();
                                Log.d("loi", "image: "+pro.imgsrc);
                                pro.pricecu = jcat.getLong("pricecu");
                                pro.productPrice = jcat.getLong("price");
                                pro.productDesc = jcat.getString("description");
                                // Caps the description at 100 characters plus "...", e.g. 150
                                // characters become 103.
                                if(pro.productDesc.length()>100)
                                {
                                    pro.productDesc = pro.productDesc.substring(0,100)+"...";
                                }
                                pro.somua = jcat.getInt("soluongban");
                                pro.soluong = jcat.getInt("soluong");

                                pro.danhgia = jcat.getDouble("danhgia");
                                pro.sothich = jcat.getInt("yeuthich");
                                // hotdeallength arrives as a string and is parsed to a long; a
                                // non-numeric value throws NumberFormatException, which is caught,
                                // so no cards are built for that response.
                                pro.hotdeallength =Long.parseLong(jcat.getString("hotdeallength"));

                                listdenghi.add(pro);
                            }
                                if(listdenghi.size()>0) {
                                    thietlapthemsanphamdenghi();

                                }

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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Rewrites the heading (removeAllViews keeps a single title) and appends the current batch to
     * sanphamcatcolumn as rows of two cards. Each card is a fixed-size cell around a white box
     * holding a 400-pixel image area, a 320-pixel name area and a 130-pixel price area aligned to
     * the bottom.
     */
    public void thietlapsanphamdenghi()
    {

        LinearLayout lineartitle = findViewById(R.id.titlesanphamdenghi);
        lineartitle.removeAllViews();
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText(titlesanphamdenghi);
        txttitle.setTextColor(Color.parseColor(colorheading));

        lineartitle.addView(txttitle);
        LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);

        LinearLayout line = new LinearLayout(getApplicationContext());

        LinearLayout item = new LinearLayout(getApplicationContext());
        LinearLayout itembu = new LinearLayout(getApplicationContext());
        LinearLayout itemcon = new LinearLayout(getApplicationContext());

        LinearLayout itemcon1 = new LinearLayout(getApplicationContext());
        LinearLayout yeuthichbu = new LinearLayout(getApplicationContext());
        LinearLayout gialayout = new LinearLayout(getApplicationContext());


        ImageView image = new ImageView(getApplicationContext());
        TextView txtview = new TextView(getApplicationContext());
        TextView txtview1 = new TextView(getApplicationContext());
        TextView txtview2 = new TextView(getApplicationContext());
        // Every cell shares this size, e.g. 530 by 900 pixels on a 1080-pixel-wide screen, with 10
        // pixels of padding inside it.
        LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams( (int)((width/2.0f)-10), 900);
        for(int i =0; i < listdenghi.size();i++)
        {
            // An even index starts a new row and an odd index closes it; the row variable carries
            // over between the two iterations.
            if(i%2==0)
            {
                line = new LinearLayout(getApplicationContext());
                line.setOrientation(LinearLayout.HORIZONTAL);// set theo chiều ngang hay dọc
            }
            item = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
            item.setBackgroundColor(Color.parseColor("#ffffff"));


            itembu = new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            itembu.setLayoutParams(layoutParamsWidth50);
            itembu.setPadding(10,10,10,10);

            itemcon = new LinearLayout(getApplicationContext());
            itemcon.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    400
            ));
            itemcon.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc

            image = new ImageView(getApplicationContext());

            // Picasso fills the image asynchronously; the click listener goes on the whole white
            // box, not only on the image.
            Picasso.with(getApplicationContext()).load(listdenghi.get(i).imgsrc).into(image);
            setOnClick(item, listdenghi.get(i).id, listdenghi.get(i).productName);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout imagelayout = new RelativeLayout(getApplicationContext());
            imagelayout.addView(image);
            itemcon.addView(imagelayout);
            itemcon1 = new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    320
            ));
            itemcon1.setPadding(0,10,0,0);

            yeuthichbu = new LinearLayout(getApplicationContext());
            yeuthichbu.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    130
            ));
            yeuthichbu.setGravity(Gravity.BOTTOM);


            txtview = new TextView(getApplicationContext());
            txtview.setText(listdenghi.get(i).productName);
            txtview.setGravity(Gravity.LEFT);
            txtview.setPadding(5, 5,0,0);
            txtview.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview);

            gialayout = new LinearLayout(getApplicationContext());
            gialayout.setOrientation(LinearLayout.HORIZONTAL);// set theo chiều ngang hay dọc
            txtview1 = new TextView(getApplicationContext());
            txtview1.setText(typecurrency);
            txtview1.setTextSize(pricesize);
            txtview1.setTextColor(Color.parseColor(colorprice));

            txtview1.setGravity(Gravity.LEFT);
            txtview1.setPadding(5, 5,0,0);
            gialayout.addView(txtview1);
            txtview2 = new TextView(getApplicationContext());
            txtview2.setGravity(Gravity.LEFT);
            txtview2.setPadding(5, 5,0,0);
            // Formats the price with the default locale's grouping, e.g. 1500000 becomes
            // "1,500,000" in an English locale.
            String giamoi = NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
            txtview2.setText(""+giamoi);
            txtview2.setTextSize(pricesize);
            txtview2.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview2);
            yeuthichbu.addView(gialayout);

            item.addView(itemcon);
            item.addView(itemcon1);
            item.addView(yeuthichbu);
            itembu.addView(item);
            line.addView(itembu);
            if(i%2==1)
            {

                linearLayout.addView(line);
            }
        }
        // an odd count leaves the last row half filled and not yet added
        if(listdenghi.size()%2==1)
        {
            linearLayout.addView(line);
        }



    }
    /**
     * Builds the same two-column grid as thietlapsanphamdenghi, plus a discount badge and a row
     * with a like count and star rating. It leaves the heading as it is.
     */
    public void thietlapthemsanphamdenghi()
    {

        LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);

        LinearLayout line = new LinearLayout(getApplicationContext());

        LinearLayout item = new LinearLayout(getApplicationContext());
        LinearLayout itembu = new LinearLayout(getApplicationContext());
        LinearLayout itemcon = new LinearLayout(getApplicationContext());

        LinearLayout itemcon1 = new LinearLayout(getApplicationContext());
        LinearLayout yeuthichbu = new LinearLayout(getApplicationContext());
        LinearLayout gialayout = new LinearLayout(getApplicationContext());


        RelativeLayout yeuthich1 = new RelativeLayout(getApplicationContext());
        RelativeLayout yeuthich = new RelativeLayout(getApplicationContext());
        RelativeLayout yeuthich2 = new RelativeLayout(getApplicationContext());



        ImageView image = new ImageView(getApplicationContext());

        TextView txtview = new TextView(getApplicationContext());
        TextView txtview1 = new TextView(getApplicationContext());
        TextView txtview2 = new TextView(getApplicationContext());
        TextView txtview3 = new TextView(getApplicationContext());
        LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams( (int)((width/2.0f)-10), 900);
        for(int i =0; i < listdenghi.size();i++)
        {
            if(i%2==0)
            {
                line = new LinearLayout(getApplicationContext());
                line.setOrientation(LinearLayout.HORIZONTAL);// set theo chiều ngang hay dọc
            }
            item = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));

            item.setBackgroundColor(Color.parseColor("#ffffff"));

            itembu = new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            itembu.setLayoutParams(layoutParamsWidth50);
            itembu.setPadding(10,10,10,10);

            itemcon = new LinearLayout(getApplicationContext());
            itemcon.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    400
            ));

            itemcon.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc

            image = new ImageView(getApplicationContext());

            Picasso.with(getApplicationContext()).load(listdenghi.get(i).imgsrc).into(image);
            setOnClick(item, listdenghi.get(i).id, listdenghi.get(i).productName);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout imagelayout = new RelativeLayout(getApplicationContext());
            imagelayout.addView(image);


            // The badge appears only when the current price is below the old one; with
            // non-negative prices the old price is then positive, so the division cannot be by
            // zero.
            if(listdenghi.get(i).productPrice< listdenghi.get(i).pricecu)
            {
                // Integer division truncates, e.g. old 200000 and new 150000 give 100 * 50000 /
                // 200000 = 25, shown as "-25%".
                long tinhphantram = 100 * (listdenghi.get(i).pricecu - listdenghi.get(i).productPrice) / listdenghi.get(i).pricecu;

                int giamphantram = (int)tinhphantram;
                ImageView image1 = new ImageView(getApplicationContext());
                image1.setImageResource(R.drawable.sale);
                image1.setPadding(0, 10, 0, 0);
                // The badge image and its text share these params, so the text sits centred over
                // the image, a quarter of the screen wide, 160 pixels high, at the right edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width / 4.0f), 160);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                image1.setLayoutParams(params);
                imagelayout.addView(image1);
                TextView txtview4 = new TextView(getApplicationContext());
                txtview4.setText("-" + giamphantram + "%");
                txtview4.setGravity(Gravity.CENTER);
                txtview4.setLayoutParams(params);
                txtview4.setPadding(5, 5,5,5);
                txtview4.setTextSize(pricesize);
                txtview4.setTextColor(Color.parseColor(colorprice));
                imagelayout.addView(txtview4);
            }
            itemcon.addView(imagelayout);

            itemcon1 = new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    320
            ));
            itemcon1.setPadding(0,10,0,0);

            yeuthichbu = new LinearLayout(getApplicationContext());
            yeuthichbu.setOrientation(LinearLayout.VERTICAL);// set theo chiều ngang hay dọc
            yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    130
            ));
            yeuthichbu.setGravity(Gravity.BOTTOM);


            txtview = new TextView(getApplicationContext());
            txtview.setText(listdenghi.get(i).productName);
            txtview.setGravity(Gravity.LEFT);
            txtview.setPadding(5, 5,0,0);
            txtview.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview);

            gialayout = new LinearLayout(getApplicationContext());
            gialayout.setOrientation(LinearLayout.HORIZONTAL);// set theo chiều ngang hay dọc
            txtview1 = new TextView(getApplicationContext());
            txtview1.setText(typecurrency);
            txtview1.setTextSize(pricesize);
            txtview1.setTextColor(Color.parseColor(colorprice));

            txtview1.setGravity(Gravity.LEFT);
            txtview1.setPadding(5, 5,0,0);
            gialayout.addView(txtview1);
            txtview2 = new TextView(getApplicationContext());
            txtview2.setGravity(Gravity.LEFT);
            txtview2.setPadding(5, 5,0,0);
            String giamoi = NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
            txtview2.setText(""+giamoi);
            txtview2.setTextSize(pricesize);
            txtview2.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview2);
            yeuthichbu.addView(gialayout);

            // Bắt đầu thêm rating
            yeuthich = new RelativeLayout(getApplicationContext());
            yeuthich.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int)((width/2.0f)-10),
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));
            yeuthich.setGravity(Gravity.BOTTOM);
            yeuthich1 = new RelativeLayout(getApplicationContext());
            yeuthich1.setGravity(Gravity.BOTTOM);
            yeuthich2 = new RelativeLayout(getApplicationContext());
            yeuthich2.setGravity(Gravity.BOTTOM);

            // The left quarter holds the heart icon and like count; the right quarter, set up
            // below, holds the rating bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width/4.0f), 120);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ImageView image1 = new ImageView(getApplicationContext());
            image1.setImageResource(R.drawable.icoheart);
            image1.setPadding(0, 10, 0, 0);
            image1.setLayoutParams(new LinearLayout.LayoutParams(
                    60,
                    60
            ));

            yeuthich1.addView(image1);
            txtview3 = new TextView(getApplicationContext());
            txtview3.setText(" "+listdenghi.get(i).sothich+"");
            txtview3.setTextSize(pricesize);
            txtview3.setTextColor(Color.parseColor(color));
            // The heart and the count both sit at the top left of yeuthich1, so the 60-pixel left
            // padding moves the text past the 60-pixel-wide icon.
            txtview3.setPadding(60, 0,0,0);

            yeuthich1.addView(txtview3);
            yeuthich1.setLayoutParams(params);
            yeuthich.addView(yeuthich1);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(width/4.0f), 120);
            Log.d("width",""+width);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RatingBar ratebar = new RatingBar(getApplicationContext(), null,
                    android.R.attr.ratingBarStyleSmall);
            Drawable drawable = ratebar.getProgressDrawable();
            // Tints the stars with colorstar; SRC_ATOP keeps the drawable's transparent areas, so
            // only the star shapes change colour.
            drawable.setColorFilter(Color.parseColor(colorstar), PorterDuff.Mode.SRC_ATOP);
            ratebar.setNumStars(5);
            ratebar.setPadding(0,0,0,0);
            // Called after setNumStars, so five stars in half steps give ten levels; a rating of
            // 3.7 is rounded to 3.5 stars.
            ratebar.setStepSize(0.5f);
            ratebar.setScaleX(1);
            ratebar.setScaleY(1);
            ratebar.setRating((float)listdenghi.get(i).danhgia);
            yeuthich2.setLayoutParams(params1);
            yeuthich2.addView(ratebar);



            yeuthich.addView(yeuthich2);
            yeuthichbu.addView(yeuthich);


            item.addView(itemcon);
            item.addView(itemcon1);
            item.addView(yeuthichbu);
            itembu.addView(item);
            line.addView(itembu);
            if(i%2==1)
            {

                linearLayout.addView(line);
            }
        }
        // an odd count leaves the last row half filled and not yet added
        if(listdenghi.size()%2==1)
        {
            linearLayout.addView(line);
        }



    }
    /**
     * Makes a drawer category entry open the category screen for the captured id and name, and
     * returns true so the click counts as handled.
     */
    private void setOnClickMenuCatNav(MenuItem items,final int idcat, final String catname)
    {
        items.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Opens the category screen with the category in the extras and finishes the
                // current one.
                Intent i1 = new Intent(Activity_ketquatimkiem.this, Activity_cat.class);
                i1.putExtra("id", idcat);
                i1.putExtra("catname", catname);
                i1.putExtra("parentid", 0);
                i1.putExtra("tencha", "");
                startActivity(i1);
                finish();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

                return true;
            }
        });

    }
    /**
     * Cancels timer and finishes the activity on stop, but only when a timer has been set.
     */
    public void onStop() {
        if(timer!=null){
            timer.cancel();
            finish();
        }
        super.onStop();
    }


    public void onPause() {
        if(timer!=null){
            timer.cancel();
        }
        super.onPause();
    }
    /**
     * Stops the shared queue so it dispatches nothing more; the queue exists by now because
     * onCreate always queues the category request.
     */
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
    /**
     * The up arrow navigates up when the manifest declares a parent activity; without one it
     * behaves like Back, which closes an open drawer first.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                   if (getParentActivityIntent() == null) {
                        Log.d("xy", "You have forgotten to specify the parentActivityName in the AndroidManifest!");
                        onBackPressed();
                   } else {
                       NavUtils.navigateUpFromSameTask(this);
                   }
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
    /**
     * Each bottom tab starts its screen and finishes this one, including the search tab, which
     * starts Activity_timkiem. Returning true for every item, handled or not, lets the bar mark it
     * as selected.
     */
    public void thietlapmenubot()
    {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_heart:
                                Intent i = new Intent(Activity_ketquatimkiem.this, Activity_sanphamyeuthich.class);
                                startActivity(i);
                                finish();
                                break;

                            case R.id.action_shopingcart:
                                Intent ishopingcart = new Intent(Activity_ketquatimkiem.this, Activity_shopingcart.class);
                                startActivity(ishopingcart);
                                finish();
                                break;

                            case R.id.action_search:
                                Intent it = new Intent(Activity_ketquatimkiem.this, Activity_timkiem.class);
                                startActivity(it);
                                finish();
                                break;


                        }
                        return true;
                    }
                });
    }
    /**
     * An open drawer is closed first; only a second Back leaves the screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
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

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Logged out: opens the login screen and keeps this one; onResume refreshes the menu on
        // return. Logged in: clears the login flag, saves it, reloads the user, hides the account
        // entries if the reload reports id 0, and confirms with a dialog.
        if (id == R.id.navdang_nhap) {

            if(user.getId() == 0) {
                Intent i = new Intent(this, Activity_login.class);
                startActivity(i);

            }
            else{
                user.setDangnhap(0);
                DatabaseHelper databaseHelper = new DatabaseHelper(Activity_ketquatimkiem.this);

                databaseHelper.updateUser(user);
                user = databaseHelper.getUserDN();
                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);

                Menu menu = navigationView.getMenu();


                MenuItem item1 = menu.findItem(R.id.navdang_nhap);

                if(user.getId() == 0) {
                    item1.setTitle(strdangnghap);
                    item1 = menu.findItem(R.id.navthong_tintk);

                    item1.setVisible(false);
                   item1 = menu.findItem(R.id.navgio_hang);

                    item1.setVisible(false);
                }
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Activity_ketquatimkiem.this);
                dlgAlert.setMessage("Bạn đã thoát thành công!");
                dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dlgAlert.show();
            }

        } else if (id == R.id.navthong_tintk) {
            Intent i = new Intent(this, Activity_account.class);
            startActivity(i);
            finish();

        } else if (id == R.id.navgio_hang) {
            Intent i = new Intent(this, Activity_shopingcart.class);
            startActivity(i);

        } else if (id == R.id.my_homeitem) {
            Intent i = new Intent(this, Home.class);
            startActivity(i);
            finish();
        }


        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Runs on every return to the screen, e.g. after Activity_login, reloading the user and
     * switching the login, account and cart entries to match; it also runs right after onCreate,
     * before the category response arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        DatabaseHelper databaseHelper = new DatabaseHelper(Activity_ketquatimkiem.this);
        user = databaseHelper.getUserDN();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.navdang_nhap);

        if(user.getId() == 0) {
            item.setTitle(strdangnghap);
             item = menu.findItem(R.id.navthong_tintk);

             item.setVisible(false);
            item = menu.findItem(R.id.navgio_hang);

            item.setVisible(false);
        }
        else {
            item.setTitle(strthoat);
            item = menu.findItem(R.id.navthong_tintk);

            item.setVisible(true);
            item = menu.findItem(R.id.navgio_hang);

            item.setVisible(true);
        }

    }
}
