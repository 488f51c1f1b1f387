/*
 * Shows the stored user's favourite products as a two-column grid of cards, fetched batch by batch
 * from a JSON service, with a navigation drawer of product categories and a bottom navigation bar.
 * onCreate loads the stored user and then queues two requests. The category callback builds the
 * drawer. The favourites callback appends cards and advances the page offset. The fields page and
 * session are shared by the scroll listener and the previous/next buttons, with session acting as
 * a busy flag. Volley delivers responses on the main thread, so the callbacks change views
 * directly.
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
 * Serves as the drawer's item listener through onNavigationItemSelected for the fixed entries;
 * category entries added at runtime carry their own click listeners instead.
 */
public class Activity_sanphamyeuthich extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {
    // built by the first request and shared by the others; onDestroy stops it
    public RequestQueue requestQueue;
    /**
     * Categories from the latest category response. The list is replaced with an empty one when
     * the request is queued, so a drawer built after a network error has no category entries.
     */
    public List<Procategory> listcatmenu;
    public String catname;
    public String color = "#000000";
    public String colorheading = "#333333";
    public String colortitle = "#ff5e00";
    public String colorbutton = "#ff5e00";
    public String colorprice = "#ff5e00";
    public String colorstar = "#ff5e00";
    public String colorpriceold = "#666666";
    public String titlecategory = "Danh mục";
    public Procategory parent;
    public List<Procategory> listcat;
    List<Product> listhot;
    /**
     * Products of the most recent favourites batch only. Each request swaps in a new list, and the
     * renderers read whatever list the field holds when the response arrives.
     */
    public List<Product> listdenghi;
    public String titlehotdeal = "Hot Deal";
    public String titlesanphamdenghi = "Sản phẩm đề nghị";
    public int id;
    /**
     * Stored login record. getId() of 0 means nobody is signed in, which changes both the
     * favourites URL and the drawer entries. It is reloaded in onResume and after sign-out.
     */
    public User user;
    /**
     * Screen width in pixels, read in onCreate. Each card slot is width / 2 - 10 pixels wide, e.g.
     * 530 on a 1080-pixel screen; the badge and rating boxes are width / 4.
     */
    public float width;
    /**
     * Multiplied by 10 to give the offset span of one block. With 4 the span is 40, so
     * auto-loading pauses when page reaches 40, 80, 120 and so on.
     */
    public int khoangpage = 4;
    /**
     * Currency text shown in its own view before each formatted price.
     */
    public  String typecurrency ="đ";
    public String key="";
    /**
     * Progress row that is shown while a favourites request is in flight and hidden again by both
     * its callbacks.
     */
    public LinearLayout linlaHeaderProgress;
    public String strngay="ngày - ";
    public String strgio="giờ - ";
    public String strphut="phút - ";
    public String strgiay="giây";
    public String strthoigian="Thời gian: ";
    public String strsoluong="Số lượng: ";
    public String strtitlecomment="Bình luận";
    public String strleavecomment="Ý kiến của bạn:";
    public String strtitlecotent="Mô tả";
    public String strtitlerelative="Sản phẩm khác";
    public String strpost="Đăng";
    /**
     * Containers for the previous and next buttons built in onCreate. Both start hidden and are
     * toggled by the scroll listener and the two paging handlers.
     */
    public LinearLayout trangtruoc;
    public LinearLayout trangsau;
    public String strallcategory="Tất cả sản phẩm";
    public String strdangnghap="Đăng nhập";
    public  String strnavthongtintk="Thông tin khoản";
    public  String strnavgio_hang="Giỏ hàng";
    public String tencha = "";
    public int parentid = 0;
    /**
     * Offset sent to the server in the page parameter. It grows by 10 per non-empty batch and is
     * rewound by the previous button.
     */
    public int page=0;
    /**
     * 1 while a favourites request runs or while a block is complete and waiting for the next
     * button; 0 when reaching the scroll end may fetch more.
     */
    public int session = 0;
    public String strthoat="Thoát";
    /**
     * Text size for prices, currency, discount percentages and like counts.
     */
    public int pricesize = 12;
    public int danhmucnho = 10;
    CountDownTimer timer;

    /**
     * True only when an active network exists and is connected or connecting. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public  boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    private void setOnClickYeuthich(ImageView btn, int idsp) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }
    /**
     * Makes a tap anywhere on a product card open that product. idsp and ten are captured per
     * call, so each card keeps its own id and name.
     */
    private void setOnClick(LinearLayout btn, int idsp, String ten) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                linksanpham(idsp,ten);
            }
        });
    }
    /**
     * Opens the product detail screen with the product id under "id" and its name under "name".
     * This activity is not finished, so back returns to the grid.
     */
    public void  linksanpham(int idsp,String ten)
    {
        Intent i = new Intent(this, Activity_sanpham.class);
        i.putExtra("id", idsp);
        i.putExtra("name", ten);
        startActivity(i);
    }
    /**
     * Shows the text currently typed in edit as a long toast when btn is tapped.
     */
    private void setOnPostBtnClick(Button btn, final EditText edit) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(),edit.getText(),Toast.LENGTH_LONG).show();
            }
        });
    }
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate and setContentView so the inflated views pick up the
        // theme's attributes.
        int theme = 0;
        if (theme == 1) {
            setTheme(R.style.GreenActivity);
        } else {
            setTheme(R.style.OrangeActivity);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanphamyeuthich);
        id=0;
        setTitle("Sản phẩm yêu thích");
        linlaHeaderProgress = findViewById(R.id.linlaHeaderProgress) ;
        linlaHeaderProgress.setVisibility(View.GONE);
        session = 0;
        // The previous button stays hidden until the next button has been used once.
        trangtruoc = findViewById(R.id.titletrangtruoc) ;
        trangtruoc.setVisibility(View.GONE);
        // The paging buttons are plain TextViews added into the layout containers, each wired to
        // its click handler before being attached.
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText("Xem trang trước");
        txttitle.setPadding(20, 20, 20, 20);
        txttitle.setGravity(Gravity.CENTER);
        txttitle.setTextColor(Color.parseColor(colorheading));
        txttitle.setBackgroundColor(Color.parseColor("#e3b987"));
        setOnClickloaddatatruoc(txttitle);
        trangtruoc .addView(txttitle);
        trangsau = findViewById(R.id.titletrangsau) ;
        trangsau.setVisibility(View.GONE);
        TextView txttitle1 = new TextView(getApplicationContext());
        txttitle1.setText("Xem trang sau");
        txttitle1.setTextColor(Color.parseColor(colorheading));
        txttitle1.setBackgroundColor(Color.parseColor("#e3b987"));
        txttitle1.setPadding(20, 20, 20, 20);
        txttitle1.setGravity(Gravity.CENTER);
        setOnClickloaddatasau(txttitle1);

        trangsau .addView(txttitle1);
        // width is measured before any request is queued, so it is set by the time the first
        // response renders cards.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels ;
        // The user must be loaded before the requests. getDataSanphamdenghi reads it at once to
        // build its URL, and thietlapmenucat reads it later in the category callback.
        DatabaseHelper db = new DatabaseHelper(this);
        user = db.getUserDN();
        // Only the favourites URL encodes text, with URLEncoder and "UTF-8"; the category request
        // is queued before that call.
        try {
            getDataCategorymenu();
            getDataSanphamdenghi();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        thietlapmenubot();
        thietlapscrolldata();
        final BottomNavigationView mBottomNavigationView =
                findViewById(R.id.bottom_navigation);
        // Marks the heart entry as the current screen in the bottom bar.
        MenuItem btnLike = mBottomNavigationView.getMenu().findItem(R.id.action_heart);
        btnLike.setChecked(true);


        // Sets the toolbar as the action bar with an up arrow. thietlapmenucat sets it again when
        // the category callback arrives.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Installs the endless-scroll listener. Each time the scroll view reports reaching its end,
     * another batch is requested unless session blocks it.
     */
    public void thietlapscrolldata() {
        ObservableScrollView scrollView=findViewById(R.id.endless_scrollview);
        scrollView.setOnScrollEndedListener(new ObservableScrollView.OnScrollEndedListener(){

            @Override
            public void onScrollEnded(ObservableScrollView source, int l, int t, int oldl, int oldt) {
                Log.d("diff", "scrollend:den");

                try {
                    // after every khoangpage pages stop loading and offer the "next page" button instead
                    if(page>0&&page % (khoangpage*10)==0)
                    {
                        // Showing the next button and setting session together stop auto-loading
                        // until the user asks for the next block.
                        trangsau.setVisibility(View.VISIBLE);
                        session = 1;

                    }
                    // Example with khoangpage 4: batches move page 0 → 10 → 20 → 30 → 40. The
                    // scroll end at 40 shows the next button and sets session, so nothing more
                    // loads until it is tapped. A request still in flight also keeps session at 1,
                    // so a second scroll end does not start a duplicate call.
                    if(session==0) {
                        getDataSanphamdenghi();

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

        });
    }
    /**
     * Next-button handler. It clears the grid, unlocks session and requests the batch at the
     * current offset, which already sits on the block boundary (e.g. 40). It then shows only the
     * previous button.
     */
    private void setOnClickloaddatasau(final TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);
                // The grid is emptied before loading, so each block starts on a fresh screen
                // instead of stacking under the earlier one.
                linearLayout.removeAllViews();
                session = 0;
                try {
                    getDataSanphamdenghi();


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                    trangtruoc.setVisibility(View.VISIBLE);
                    trangsau.setVisibility(View.GONE);
                Log.d("load", "datasau:" );
            }
        });
    }
    /**
     * Previous-button handler. It clears the grid, rewinds page to the start of the preceding
     * block and reloads from there.
     */
    private void setOnClickloaddatatruoc(final TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);
                linearLayout.removeAllViews();
                session = 0;
                try {
                    if(page>0) {
                        // Uses integer division. Page 80 gives ((79 / 40) - 1) * 40 = 0, and page
                        // 120 gives ((119 / 40) - 1) * 40 = 40, so page lands on the first offset
                        // of the block before the one just shown.
                        page = ((page - 1) / (khoangpage * 10) - 1) * (khoangpage * 10);
                        getDataSanphamdenghi();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                    // page is read right after the request is queued, before the response adds 10.
                    // Rewinding to 0 therefore hides the previous button at once.
                    if(page<(khoangpage * 10)) {
                        trangtruoc.setVisibility(View.GONE);
                    }
                Log.d("load", "datatruoc:" );
            }
        });
    }
    /**
     * Fetches the category list into listcatmenu. The drawer is built in the success callback once
     * every entry has parsed, and also in the error callback so the drawer still works without
     * categories.
     */
    private void getDataCategorymenu() throws UnsupportedEncodingException {
        String DATA_URL = "http://store.example/json/category.php";
        Log.d("DATA_URL",DATA_URL);
        listcatmenu = new ArrayList<Procategory>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());

                        try {
                            for(int i = 0;i< jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Log.d("loi", "name:"+(jcat.getString("name")));
                                // Each entry must carry name, imagecat, category_id, parent_id and
                                // count_child. A missing key throws JSONException, which ends the
                                // loop in the catch below before thietlapmenucat runs.
                                Procategory procat=new Procategory(jcat.getString("name"),jcat.getString("imagecat"), jcat.getInt("category_id"), jcat.getInt("parent_id"), jcat.getInt("count_child"));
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

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);


    }
    /**
     * Connects the drawer toggle to the toolbar and sets the account entries for the signed-in or
     * signed-out state. It then appends one drawer entry per loaded category.
     */
    public void thietlapmenucat()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState aligns the hamburger icon with the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        MenuItem item1;
        item1 = menu.findItem(R.id.navdang_nhap);
        // A user id of 0 means nobody is signed in: the top entry offers login and the account and
        // cart entries are hidden. Otherwise the entry offers sign-out and both are shown with
        // their titles.
        if(user.getId()==0)
        {
            item1.setTitle(strdangnghap);
            item1 = menu.findItem(R.id.navthong_tintk);
            item1.setVisible(false);
            item1 = menu.findItem(R.id.navgio_hang);
            item1.setVisible(false);

        }
        else
        {
            item1.setTitle(strthoat);
            item1 = menu.findItem(R.id.navthong_tintk);
            item1.setTitle(strnavthongtintk);
            item1.setVisible(true);
            item1 = menu.findItem(R.id.navgio_hang);
            item1.setTitle(strnavgio_hang);
            item1.setVisible(true);
        }

        item1= menu.findItem(R.id.cat_all);
        item1.setTitle(titlecategory);


        for(int i=0;i<listcatmenu.size();i++)
        {
            // Categories are added to the cat_all group with their list index as item id and order
            // 25. The real category id travels in the listener set next, not in the item id.
            MenuItem itemtam = menu.add(R.id.cat_all, i, 25, listcatmenu.get(i).name);
            setOnClickMenuCatNav(itemtam, listcatmenu.get(i).category_id, listcatmenu.get(i).name);

        }


    }
    /**
     * Requests one batch of favourites at offset page. Signed-in users add their encoded email as
     * the telephone parameter; signed-out users send only the offset.
     */
    private void getDataSanphamdenghi() throws UnsupportedEncodingException {
        String DATA_URL;
        if(user.getId()>0)
        {
            DATA_URL = "http://store.example/json/get_user_yeuthich.php?telephone="+URLEncoder.encode(String.valueOf(user.getEmail()), "UTF-8")+"&page="+page;
        }
        else {
            DATA_URL = "http://store.example/json/get_user_yeuthich.php?page="+page;
        }
        Log.d("DATA_URL",DATA_URL);
        // A fresh list is created per request and filled by the response. thietlapsanphamdenghi
        // reads it, so each render adds only the latest batch.
        listdenghi = new ArrayList<Product>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());

                        try {
                            // An empty array renders nothing and leaves page unchanged, so a later
                            // scroll end requests the same offset again.
                            if(jArray.length()>0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    // A missing key or a malformed image address throws out of the
                                    // loop. The catch blocks below log it, nothing from the batch
                                    // is rendered, and page stays where it was.
                                    JSONObject jcat = jArray.getJSONObject(i);
                                    Product pro = new Product();
                                    pro.id = jcat.getInt("product_id");
                                    Log.d("loi", "id" + jcat.getInt("product_id"));
                                    pro.productName = jcat.getString("name");
                                    Log.d("loi", "name" + jcat.getString("name"));
                                    Log.d("loi", "imagepre: " + jcat.getString("image"));
                                    pro.imgsrc = jcat.getString("image");
                                    // rebuild the image address through URI so that characters such as spaces get escaped
                                    URL url = new URL(pro.imgsrc);
                                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                    pro.imgsrc = uri.toURL().toString();
                                    Log.d("loi", "image: " + pro.imgsrc);
                                    // price is read as a long and formatted later with the device
                                    // locale's number format.
                                    pro.productPrice = jcat.getLong("price");
                                    listdenghi.add(pro);
                                }
                                thietlapsanphamdenghi();
                                // The offset advances by 10 only after rendering, e.g. 0 → 10 →
                                // 20. The scroll listener compares this value against the block
                                // size.
                                page=page+10;
                            }
                            Log.d("load", "arrayleng:" + jArray.length());
                            Log.d("load", "page:" + page);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // an unreadable batch or a network error (below) frees the scroll too
                        session = 0;
                        linlaHeaderProgress.setVisibility(View.GONE);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only unlocks and hides the spinner. page is untouched,
                        // so the next scroll end retries the same offset.
                        session = 0;
                        linlaHeaderProgress.setVisibility(View.GONE);
                    }
                });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The spinner is shown and session set before queueing, so a scroll end that arrives
        // meanwhile does not start a second request. Both callbacks undo these.
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        session = 1;

        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Appends the current batch to the grid as rows of two cards, without clearing earlier rows,
     * so scrolled batches accumulate. The header text is rebuilt on each call.
     */
    public void thietlapsanphamdenghi()
    {
        LinearLayout lineartitle = findViewById(R.id.titlesanphamdenghi) ;
        lineartitle.removeAllViews();
        TextView txttitle;
        txttitle = new TextView(getApplicationContext());
        txttitle.setText(titlesanphamdenghi);
        txttitle.setTextColor(Color.parseColor(colorheading));
        lineartitle.addView(txttitle);

        LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);

        LinearLayout line = new LinearLayout(getApplicationContext());
        LinearLayout item;
        LinearLayout itemcon;
        LinearLayout itembu;
        LinearLayout itemcon1;
        LinearLayout yeuthichbu;
        LinearLayout gialayout;
        ImageView image;
        TextView txtview;
        TextView txtview1;
        TextView txtview2;
        RelativeLayout imagelayout;
        line = new  LinearLayout(getApplicationContext());
        item = new LinearLayout(getApplicationContext());
        itemcon = new LinearLayout(getApplicationContext());
        itembu = new LinearLayout(getApplicationContext());
        itemcon1 = new LinearLayout(getApplicationContext());
        yeuthichbu = new LinearLayout(getApplicationContext());
        gialayout = new LinearLayout(getApplicationContext());
        image = new ImageView(getApplicationContext());
        txtview = new TextView(getApplicationContext());
        txtview1 = new TextView(getApplicationContext());
        txtview2 = new TextView(getApplicationContext());
        // Each card slot is width / 2 - 10 by 900 pixels, e.g. 530 by 900 on a 1080-pixel screen,
        // with 10 pixels of padding inside.
        LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams(
                (int) (width / 2 - 10), 900);

        // two products per row
        for (int i = 0; i < listdenghi.size(); i++) {
            // An even index starts a new row and an odd index completes and attaches it. An even
            // last index (odd count) attaches the half row alone, e.g. 5 products give rows of 2,
            // 2 and 1.
            if(i%2==0) {
                line = new LinearLayout(getApplicationContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
            }
            item = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            item.setBackgroundColor(Color.parseColor("#ffffff"));
            itembu = new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);
            itembu.setLayoutParams(layoutParamsWidth50);
            itembu.setPadding(10, 10, 10, 10);
            itemcon = new LinearLayout(getApplicationContext());
            itemcon.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    400));
            itemcon.setOrientation(LinearLayout.VERTICAL);
            image = new ImageView(getApplicationContext());

            // Picasso fetches the escaped image address and fills the view asynchronously, after
            // the card is already laid out.
            Picasso.with(getApplicationContext())

                    .load(listdenghi.get(i).imgsrc)

                    .into( image);
            // The listener sits on the whole card, not only the image, so tapping the name or
            // price also opens the product.
            setOnClick(item,listdenghi.get(i).id,listdenghi.get(i).productName);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            imagelayout = new RelativeLayout(getApplicationContext());
            imagelayout.addView(image);
            itemcon.addView(imagelayout);
            itemcon1 = new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    320));
            itemcon1.setPadding(0, 10, 0, 0);


            yeuthichbu = new LinearLayout(getApplicationContext());
            yeuthichbu.setOrientation(LinearLayout.VERTICAL);
            yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 130));
            yeuthichbu.setGravity(Gravity.BOTTOM);
            txtview = new TextView(getApplicationContext());

            txtview.setText(listdenghi.get(i).productName);
            txtview.setGravity(Gravity.LEFT);
            txtview.setPadding(5, 5, 0, 0);
            txtview.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview);
            gialayout = new LinearLayout(getApplicationContext());
            gialayout.setOrientation(LinearLayout.HORIZONTAL);
            txtview1 = new TextView(getApplicationContext());
            txtview1.setText(typecurrency);
            txtview1.setTextSize(pricesize);
            txtview1.setTextColor(Color.parseColor(colorprice));
            txtview1.setGravity(Gravity.LEFT);
            txtview1.setPadding(5, 5, 0, 0);
            gialayout.addView(txtview1);
            txtview2 = new TextView(getApplicationContext());
            txtview2.setGravity(Gravity.LEFT);
            txtview2.setPadding(5, 5, 0, 0);
            // Grouping follows the default locale, e.g. 150000 may show as 150,000 or 150.000
            // depending on the device.
            String giamoi= NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
            txtview2.setText(giamoi);
            txtview2.setTextSize(pricesize);
            txtview2.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview2);
            yeuthichbu.addView(gialayout);

            // Card stack from top to bottom: image area 400 high, name area 320 high, price strip
            // 130 high with content pushed to the bottom.
            item.addView(itemcon);
            item.addView(itemcon1);
            item.addView(yeuthichbu);
            itembu.addView(item);
            line.addView(itembu);

            if(i%2==1)
            {
                linearLayout .addView(line);}
            else
            {
                if(i==listdenghi.size()-1)
                {
                    linearLayout .addView(line);}
            }
        }
    }
    /**
     * Builds cards from listdenghi like thietlapsanphamdenghi, adding a sale badge, a heart with
     * the like count and a star rating to each. A row is attached only when its second card is
     * added.
     */
    public void thietlapthemsanphamdenghi()
    {

        LinearLayout linearLayout = findViewById(R.id.sanphamcatcolumn);

        LinearLayout line = new LinearLayout(getApplicationContext());
        LinearLayout item;
        LinearLayout itemcon;
        LinearLayout itembu;
        LinearLayout itemcon1;
        LinearLayout yeuthichbu;
        RelativeLayout yeuthich;
        RelativeLayout yeuthich1;
        RelativeLayout yeuthich2;
        LinearLayout gialayout;
        ImageView image;
        TextView txtview;
        TextView txtview1;
        TextView txtview2;
        RelativeLayout imagelayout;
        item = new LinearLayout(getApplicationContext());
        line = new  LinearLayout(getApplicationContext());
        itemcon = new LinearLayout(getApplicationContext());
        itembu = new LinearLayout(getApplicationContext());
        itemcon1 = new LinearLayout(getApplicationContext());
        yeuthichbu = new LinearLayout(getApplicationContext());
        yeuthich = new RelativeLayout(getApplicationContext());
        yeuthich1 = new RelativeLayout(getApplicationContext());
        yeuthich2 = new RelativeLayout(getApplicationContext());
        gialayout = new LinearLayout(getApplicationContext());
        image = new ImageView(getApplicationContext());
        txtview = new TextView(getApplicationContext());
        txtview1 = new TextView(getApplicationContext());
        txtview2 = new TextView(getApplicationContext());
        LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams(
                (int) (width / 2 - 10), 900);

        for (int i = 0; i < listdenghi.size(); i++) {

            if(i%2==0) {
                line = new LinearLayout(getApplicationContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
            }
            item = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            item.setBackgroundColor(Color.parseColor("#ffffff"));
            itembu = new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);
            itembu.setLayoutParams(layoutParamsWidth50);
            itembu.setPadding(10, 10, 10, 10);
            itemcon = new LinearLayout(getApplicationContext());
            itemcon.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    400));
            itemcon.setOrientation(LinearLayout.VERTICAL);
            image = new ImageView(getApplicationContext());

            Picasso.with(getApplicationContext())

                    .load(listdenghi.get(i).imgsrc)

                    .into( image);
            setOnClick(item,listdenghi.get(i).id,listdenghi.get(i).productName);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            imagelayout = new RelativeLayout(getApplicationContext());
            imagelayout.addView(image);
            // sale badge with the discount percentage
            if(listdenghi.get(i).productPrice<listdenghi.get(i).pricecu)
            {
                // The percentage is truncated. An old price of 200000 and a new price of 150000
                // give 50000 * 100 / 200000 = 25, shown as -25%. The check above keeps pricecu
                // above the price, so the divisor is non-zero for non-negative prices.
                int percent=(int)((listdenghi.get(i).pricecu-listdenghi.get(i).productPrice)*100/listdenghi.get(i).pricecu);
                ImageView image1 = new ImageView(getApplicationContext());
                image1.setImageResource(R.drawable.sale);
                image1.setPadding(0,10,0,0);
                // The badge image and the percentage text share these params, so the text sits
                // centred over the right-aligned badge, width / 4 by 160 pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (int) (width / 4), 160);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                image1.setLayoutParams(params);
                imagelayout.addView(image1);
                TextView txtpercent = new TextView(getApplicationContext());
                txtpercent.setText("-"+percent+"%");
                txtpercent.setGravity(Gravity.CENTER);
                txtpercent.setLayoutParams(params);
                txtpercent.setPadding(5, 5, 5, 5);
                txtpercent.setTextSize(pricesize);
                txtpercent.setTextColor(Color.parseColor(colorprice));
                imagelayout.addView(txtpercent);
            }
            itemcon.addView(imagelayout);
            itemcon1 = new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    320));
            itemcon1.setPadding(0, 10, 0, 0);


            yeuthichbu = new LinearLayout(getApplicationContext());
            yeuthichbu.setOrientation(LinearLayout.VERTICAL);
            yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 130));
            yeuthichbu.setGravity(Gravity.BOTTOM);
            txtview = new TextView(getApplicationContext());

            txtview.setText(listdenghi.get(i).productName);
            txtview.setGravity(Gravity.LEFT);
            txtview.setPadding(5, 5, 0, 0);
            txtview.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview);
            gialayout = new LinearLayout(getApplicationContext());
            gialayout.setOrientation(LinearLayout.HORIZONTAL);
            txtview1 = new TextView(getApplicationContext());
            txtview1.setText(typecurrency);
            txtview1.setTextSize(pricesize);
            txtview1.setTextColor(Color.parseColor(colorprice));
            txtview1.setGravity(Gravity.LEFT);
            txtview1.setPadding(5, 5, 0, 0);
            gialayout.addView(txtview1);
            txtview2 = new TextView(getApplicationContext());
            txtview2.setGravity(Gravity.LEFT);
            txtview2.setPadding(5, 5, 0, 0);
            String giamoi= NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
            txtview2.setText(giamoi);
            txtview2.setTextSize(pricesize);
            txtview2.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview2);
            yeuthichbu.addView(gialayout);


            yeuthich = new RelativeLayout(getApplicationContext());
            yeuthich.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int) (width / 2 - 10),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            yeuthich.setGravity(Gravity.BOTTOM);
            yeuthich1 = new RelativeLayout(getApplicationContext());
            yeuthich1.setGravity(Gravity.BOTTOM);
            yeuthich2 = new RelativeLayout(getApplicationContext());
            yeuthich2.setGravity(Gravity.BOTTOM);


            // Bottom strip layout: the heart and like count sit on the left and the rating on the
            // right, each width / 4 by 120 pixels inside a half-width container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (int) (width / 4), 120);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ImageView image1 = new ImageView(getApplicationContext());
            image1.setImageResource(R.drawable.icoheart);
            image1.setPadding(0,10,0,0);
            image1.setLayoutParams(new LinearLayout.LayoutParams(  60  ,60));

            yeuthich1.addView(image1);
            TextView txtview3 = new TextView(getApplicationContext());
            txtview3.setText(" " + listdenghi.get(i).sothich+"");
            txtview3.setTextSize(pricesize);
            txtview3.setTextColor(Color.parseColor(color));
            // A left padding of 60 moves the count past the 60-pixel heart icon, since both share
            // one RelativeLayout.
            txtview3.setPadding(60,0,0,0);
            yeuthich1.addView(txtview3);
            yeuthich1.setLayoutParams(params);
            yeuthich.addView(yeuthich1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(width / 4), 120);
            Log.d("width", width + "");
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Small-style rating bar with 5 stars in half-star steps, tinted with colorstar
            // through a colour filter on its progress drawable and set to danhgia.
            RatingBar ratebar = new RatingBar(getApplicationContext(), null, android.R.attr.ratingBarStyleSmall);
            Drawable drawable = ratebar.getProgressDrawable();
            drawable.setColorFilter(Color.parseColor(colorstar), PorterDuff.Mode.SRC_ATOP);
            ratebar.setNumStars(5);
            ratebar.setPadding(0, 0, 0, 0);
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
            if(i%2==1)
            {
                linearLayout .addView(line);
            }
        }
    }
    /**
     * Category entries open the category screen with that id and name as a top-level category
     * (parent 0, empty parent name) and then finish this screen. Returning true marks the click as
     * handled.
     */
    private void setOnClickMenuCatNav(MenuItem items, final int idcat, final String catname) {

        items.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(Activity_sanphamyeuthich.this, Activity_cat.class);
                i.putExtra("id", idcat);
                i.putExtra("catname", catname);
                i.putExtra("parentid", 0);
                i.putExtra("tencha", "");
                startActivity(i);
                finish();

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }
    @Override
    public void onStop() {
        if (timer != null) {
            timer.cancel();
            finish();
        }
        super.onStop();
    }
    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }
    /**
     * Stops the shared queue so its dispatchers stop handling requests once this screen is gone.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Without a parentActivityName in the manifest there is no parent intent, so up
                // falls back to back. Otherwise NavUtils returns to the declared parent.
                if (getParentActivityIntent() == null) {
                    Log.d("xy", "You have forgotten to specify the parentActivityName in the AndroidManifest!");
                    onBackPressed();
                }
                else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Each bottom entry starts its screen and finishes this one. Returning true shows the tapped
     * entry as selected.
     */
    public void thietlapmenubot()
    {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Intent i;
                        switch (item.getItemId()) {
                            case R.id.action_shopingcart:
                                i = new Intent(Activity_sanphamyeuthich.this, Activity_shopingcart.class);
                                startActivity(i);
                                finish();
                                break;
                            case R.id.action_search:
                                i = new Intent(Activity_sanphamyeuthich.this, Activity_timkiem.class);
                                startActivity(i);
                                finish();
                                break;
                            // The heart entry restarts this screen, so page and session start
                            // again from 0 and the first batch is reloaded.
                            case R.id.action_heart:
                                i = new Intent(Activity_sanphamyeuthich.this, Activity_sanphamyeuthich.class);
                                startActivity(i);
                                finish();
                                break;
                        }
                        return true;
                    }
                });
    }
    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is already
     * closed.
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
        Intent i;

        // The top drawer entry opens the login screen when signed out and signs out when signed
        // in.
        if (id == R.id.navdang_nhap)
        {
            if(user.getId()==0)
            {
                i=new Intent(Activity_sanphamyeuthich.this, Activity_login.class);
                startActivity(i);
            }
            else
            {
                // Sign-out clears the login flag, saves it and reloads the stored user. The
                // entries switch to the signed-out state only if the reload returns id 0.
                user.setDangnhap(0);
                DatabaseHelper databaseHelper = new DatabaseHelper(Activity_sanphamyeuthich.this);
                databaseHelper.updateUser(user);
                user = databaseHelper.getUserDN();
                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);
                Menu menu = navigationView.getMenu();
                MenuItem item2 = menu.findItem(R.id.navdang_nhap);
                if(user.getId()==0)
                {
                    item2.setTitle(strdangnghap);
                    item2= menu.findItem(R.id.navthong_tintk);
                    item2.setVisible(false);
                    item2 = menu.findItem(R.id.navgio_hang);
                    item2.setVisible(false);
                }


                // Confirmation dialog; its OK button only dismisses it.
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Activity_sanphamyeuthich.this);
                dlgAlert.setMessage("Bạn đã thoát thành công!");
                dlgAlert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                dlgAlert.show();
            }

        } else   if (id == R.id.navthong_tintk) {
            i = new Intent(Activity_sanphamyeuthich.this, Activity_account.class);
            startActivity(i);
            finish();
        }
        else if (id == R.id.navgio_hang) {
            // Unlike the account and home entries, the cart entry does not finish this screen, so
            // back returns to the favourites grid.
            i = new Intent(Activity_sanphamyeuthich.this, Activity_shopingcart.class);
            startActivity(i);
        } else if (id == R.id.my_homeitem) {
            i=new Intent(Activity_sanphamyeuthich.this, Home.class);
            startActivity(i);
            finish();
        }

        // Every path closes the drawer and returns true so the tapped entry shows as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Reloads the stored user each time the screen returns to the foreground, e.g. after the login
     * screen, and updates the drawer's account entries to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        user = databaseHelper.getUserDN();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.navdang_nhap);
        if(user.getId()==0)
        {
            item.setTitle(strdangnghap);
            item= menu.findItem(R.id.navthong_tintk);
            item.setVisible(false);
            item = menu.findItem(R.id.navgio_hang);
            item.setVisible(false);
        }
        else
        {
            item.setTitle(strthoat);
            item= menu.findItem(R.id.navthong_tintk);
            item.setVisible(true);
            item = menu.findItem(R.id.navgio_hang);
            item.setVisible(true);
        }
    }
}
