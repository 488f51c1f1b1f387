/*
 * Shows one product category: onCreate reads the category and its parent from the intent, fires
 * five JSON requests through one shared Volley queue, and the responses build their parts of the
 * screen. Category tiles, the parent heading and drawer category entries start a fresh copy of
 * this activity with new extras and finish the current one; hot-deal and product cards open
 * Activity_sanpham. Products load ten per request at each scroll end, with page as the next offset
 * and session blocking loads while one is in flight or a full block waits behind trangsau. The
 * drawer's sign-in entries follow the user row reread on every resume.
 */
package brivivo.banme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
 * Registered as the drawer NavigationView's listener in thietlapmenucat and onResume, so taps on
 * the drawer's fixed entries reach onNavigationItemSelected; the category entries added at runtime
 * carry their own click listeners.
 */
public class Activity_cat extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    public String catname;
    public int id;
    /**
     * Every colour field is handed to Color.parseColor while views are built inside response
     * callbacks, so each must keep a form that method accepts, such as #RRGGBB; anything else
     * throws IllegalArgumentException there.
     */
    public String color="#000000";
    public String colorheading="#333333";
    public String colortitle="#ff5e00";
    public String colorbutton="#ff5e00";
    public String colorprice="#ff5e00";
    public String colorstar="#ff5e00";
    public String colorpriceold="#666666";
    /**
     * Heading texts: titlecategory retitles the drawer's cat_all entry, titlehotdeal heads the
     * hot-deal list and titlesanphamdenghi heads the product column.
     */
    public String titlecategory="Danh mục";
    public String titlehotdeal="Hot Deal";
    public String titlesanphamdenghi="Sản phẩm đề nghị";
    /**
     * Requests per paging block. Each nonempty product response adds 10 to page, so with 4 the
     * block is 40 products: loads at offsets 0, 10, 20 and 30, then at page 40 the scroll listener
     * stops loading and shows trangsau.
     */
    public int khoangpage=4;
    /**
     * Written before every formatted price in hot-deal and product cards.
     */
    public String typecurrency="đ";
    /**
     * Labels placed after the day, hour, minute and second numbers of each hot-deal countdown row,
     * with strthoigian before the first number.
     */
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
    public String strallcategory="Tất cả sản phẩm";
    /**
     * Drawer titles: strdangnghap and strthoat swap on the sign-in entry by whether a user is
     * signed in, and the next two title the account and cart entries when those are shown.
     */
    public String strdangnghap="Đăng nhập";
    public String strnavthongtintk="Thông tin khoản";
    public String strnavgio_hang="Giỏ hàng";
    /**
     * tencha and parentid come from the intent; a parentid above 0 makes thietlapdanhmuccha add a
     * parent heading, while 0 leaves the heading out, though the parent request is still sent for
     * id 0.
     */
    public String tencha="";
    public int parentid=0;
    /**
     * Offset sent with the next product request. It starts at 0, grows by 10 only after a nonempty
     * response is rendered, and is set back by the trangtruoc handler.
     */
    public int page=0;
    /**
     * Load lock read by the scroll listener: 1 while a product request is in flight or while a
     * full block waits behind trangsau, 0 when another scroll-end load may start.
     */
    public int session=0;
    public String strthoat="Thoát";
    /**
     * Text sizes passed to TextView.setTextSize(float), which reads them as sp; pricesize is also
     * used for the discount and heart-count text.
     */
    public int pricesize=12;
    public int danhmucnho=10;
    /**
     * Signed-in user row from DatabaseHelper, read in onCreate and again in every onResume. An id
     * of 0 selects the signed-out drawer. It must be set before thietlapmenucat or
     * onNavigationItemSelected run, as both call getId on it.
     */
    public User user;
    /**
     * Built by the first request and shared by the others; onDestroy stops it.
     */
    public RequestQueue requestQueue;
    /**
     * listcat holds the current category's children and listcatmenu every entry for the drawer;
     * each list is replaced when its request is sent and filled by that request's response.
     */
    public List<Procategory> listcat;
    public List<Procategory> listcatmenu;
    List<Product> listhot;
    /**
     * Replaced at each product request and filled by its response before thietlapsanphamdenghi or
     * thietlapthemsanphamdenghi reads it; it holds only the latest batch, not every product on
     * screen.
     */
    public List<Product> listdenghi;
    /**
     * Progress strip shown from the moment a product request is queued until its response or error
     * arrives.
     */
    public LinearLayout linlaHeaderProgress;
    /**
     * Each bar holds one tappable TextView added in onCreate; both start hidden, trangsau appears
     * when a block fills and trangtruoc after moving forward a block.
     */
    public LinearLayout trangtruoc,trangsau;
    /**
     * Starts as an empty Procategory when the parent request is sent and is replaced by the parsed
     * row; thietlapdanhmuccha reads its name and parent_id.
     */
    public Procategory parent;
    /**
     * Screen width in pixels, measured in onCreate; hot-deal and product card sizes are fractions
     * of it.
     */
    public float width;
    /**
     * Cancelled in onPause and onStop whenever it is non-null.
     */
    CountDownTimer timer;
    /**
     * Returns true when the system reports an active network that is connected or connecting, and
     * false when there is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    private void setOnClickYeuthich(ImageView btn,final int idsp){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Makes a whole card open the product screen for idsp and ten; the values are captured per
     * card, so each card keeps its own product.
     */
    private void setOnClick(LinearLayout btn, final int idsp, final String ten){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linksanpham(idsp,ten);
            }
        });

    }

    /**
     * Starts Activity_sanpham with extras id and name. Unlike category switches, this activity is
     * not finished, so back returns here.
     */
    public void linksanpham(int idsp,String ten) {

        Intent i = new Intent(this,Activity_sanpham.class);
        i.putExtra("id",idsp);
        i.putExtra("name",ten);
        startActivity(i);
    }
    /**
     * The toast reads edit's text at tap time, so it shows whatever is typed when the button is
     * pressed.
     */
    private void setOnPostBtnClick(Button btn, final EditText edit){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), edit.getText(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sets up the screen in a fixed order: theme, layout, intent extras, paging bars, screen width
     * and user must all exist before the five requests are queued, because their responses arrive
     * later on the main thread and read these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isGreenStyle is fixed at false, so OrangeActivity is applied; setTheme must run before
        // super.onCreate and setContentView to affect the inflated views.
        boolean isGreenStyle = false;
        setTheme(isGreenStyle ? R.style.GreenActivity : R.style.OrangeActivity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        id=0;
            // Without extras, id and parentid stay 0 and catname empty, and the requests go out
            // for category 0.
            Intent iin= getIntent();
            Bundle b = iin.getExtras();
            catname="";
            if(b!=null)
            {
                // When extras exist, id and parentid are unboxed from Object to int, so both must
                // be present as Integer values; catname and tencha may be absent and then stay
                // null.
                id =(int)b.get("id");
                catname=(String) b.get("catname");
                setTitle(catname);
                parentid=(int)b.get("parentid");
                tencha=(String)b.get("tencha");
            }
        // Hidden until getDataSanphamdenghi shows it; the lookup must happen before the first
        // product request, which calls setVisibility on it.
        linlaHeaderProgress = findViewById(R.id.linlaHeaderProgress);
        linlaHeaderProgress.setVisibility(View.GONE);
        session=0;
        // The back bar holds a TextView wired to setOnClickloaddatatruoc; it stays hidden until
        // the trangsau handler reveals it.
        trangtruoc=findViewById(R.id.titletrangtruoc);
        trangtruoc.setVisibility(View.GONE);
        TextView txttitle = new TextView(getApplicationContext());
        txttitle.setText("Xem trang trước");
        txttitle.setPadding(20,20,20,20);
        txttitle.setGravity(Gravity.CENTER);
        txttitle.setTextColor(Color.parseColor(colorheading));
        txttitle.setBackgroundColor(Color.parseColor("#e3b987"));
        setOnClickloaddatatruoc(txttitle);
        trangtruoc.addView(txttitle);
        // The forward bar is wired to setOnClickloaddatasau and stays hidden until the scroll
        // listener finds a full block.
        trangsau=findViewById(R.id.titletrangsau);
        trangsau.setVisibility(View.GONE);
        TextView txttitle1 = new TextView(getApplicationContext());
        txttitle1.setText("Xem trang sau");
        txttitle1.setTextColor(Color.parseColor(colorheading));
        txttitle1.setBackgroundColor(Color.parseColor("#e3b987"));
        txttitle1.setPadding(20,20,20,20);
        txttitle1.setGravity(Gravity.CENTER);
        setOnClickloaddatasau(txttitle1);
        trangsau.addView(txttitle1);
        // widthPixels of the default display; on a 1080-pixel screen product cells become 530
        // pixels wide and hot-deal rows 1030.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;

            // Read before the requests so the user is ready when the menu response calls
            // thietlapmenucat.
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            user=databaseHelper.getUserDN();

        // All five requests share requestQueue, created by the first. Responses come back on the
        // main thread after onCreate returns, in any order, so no renderer may rely on another
        // having run. Only getDataSanphamdenghi touches session and the progress strip.
        try {
            getDataCategorymenu();
            getDataCategorycon();
            getDataCategorycha();
            getDataSanphamdenghi();
            getDataHotdeal();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Both listeners are attached now, before any data arrives; a scroll end before the first
        // product response sees session at 1 and page at 0 and does nothing.
        thietlapmenubot();
        thietlapscrolldata();

    }
    /**
     * Ties product paging to the scroll view's end event; each end either loads the next ten
     * products or, once a block is full, reveals trangsau and holds session at 1 so no more loads
     * start.
     */
    public void thietlapscrolldata(){
        final ObservableScrollView scrollView = findViewById(R.id.endless_scrollview);
        scrollView.setOnScrollEndedListener(new ObservableScrollView.OnScrollEndedListener() {
            @Override
            public void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                Log.d("diff", "scrollend:den");
                try {
                    // With khoangpage 4 the block is 40: offsets 10, 20 and 30 pass and load, but
                    // at page 40 or 80 the bar appears and session is set, which also blocks the
                    // load below. page>0 keeps the first screen, where page is 0, from counting as
                    // a full block.
                    if(page>0&&page%(khoangpage*10)==0){
                        trangsau.setVisibility(View.VISIBLE);
                        session=1;
                    }
                    // Reached with session 0 only when the block check left it alone and no
                    // product request is still in flight.
                    if(session==0){
                        getDataSanphamdenghi();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Renders listhot into the hot-deal line: a heading, then one card per product with image,
     * name, trimmed description, price, struck-out old price when it is higher, and a countdown
     * row. Called once per hot-deal response that has rows; a second call would add a second
     * heading.
     */
    public void thietlaphotdeal() {
        LinearLayout lineartitle=findViewById(R.id.titlehotdeal);
        TextView txttitle= new TextView(getApplicationContext());
        txttitle.setText(titlehotdeal);
        txttitle.setTextColor(Color.parseColor(colorheading));
        lineartitle.addView(txttitle);
        LinearLayout linearLayout=findViewById(R.id.hotdealline);
        // These first instances only give the names a value; the loop replaces each one before
        // use.
        LinearLayout item= new LinearLayout(getApplicationContext());
        LinearLayout itembu= new LinearLayout(getApplicationContext());
        LinearLayout itembu1= new LinearLayout(getApplicationContext());
        LinearLayout itemcon= new LinearLayout(getApplicationContext());
        LinearLayout itemcon1= new LinearLayout(getApplicationContext());
        LinearLayout gialayout= new LinearLayout(getApplicationContext());
        LinearLayout countdown= new LinearLayout(getApplicationContext());
        ImageView image= new ImageView(getApplicationContext());
        TextView txtview=new TextView(getApplicationContext());
        TextView txtview1=new TextView(getApplicationContext());
        TextView txtview2=new TextView(getApplicationContext());
        TextView txtview3=new TextView(getApplicationContext());
        TextView txtview4=new TextView(getApplicationContext());


        for (int i=0;i<listhot.size();i++){
            Log.d("loi", "den" + i);
             item= new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.HORIZONTAL);
            // The inner row, not the outer card, takes the tap, so the name above it and the
            // countdown below it open nothing.
            setOnClick(item,listhot.get(i).id,listhot.get(i).productName);
             itembu= new LinearLayout(getApplicationContext());
            itembu.setOrientation(LinearLayout.VERTICAL);
            // Fixed heights in pixels: 650 for the outer card and 450 for the image-and-text row,
            // with the description box at 304.
            itembu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,650));
            itembu.setPadding(15,5,15,5);
             itembu1= new LinearLayout(getApplicationContext());
            itembu1.setOrientation(LinearLayout.VERTICAL);
            itembu1.setBackgroundColor(Color.parseColor("#ffffff"));
            itembu1.setPadding(5,5,5,5);
            itembu1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
             itemcon1= new LinearLayout(getApplicationContext());
            itemcon1.setOrientation(LinearLayout.VERTICAL);
            itemcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            itemcon1.setPadding(10,10,10,0);
             itemcon= new LinearLayout(getApplicationContext());
            itemcon.setOrientation(LinearLayout.VERTICAL);

            // The row is width-50 pixels wide and the image column a third of that: on a
            // 1080-pixel screen, 1030 and (int)(1030/3) = 343.
            item.setLayoutParams(new LinearLayout.LayoutParams((int)(width-50), 450));
            item.setPadding(10,10,10,10);
            image= new ImageView(getApplicationContext());
            // Picasso loads into the view asynchronously, so the card is laid out before its image
            // arrives.
            Picasso.with(getApplicationContext()).load(listhot.get(i).imgsrc).into(image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            itemcon.setLayoutParams(new LinearLayout.LayoutParams((int)((width-50)/3), 450));
            itemcon.addView(image);
             txtview= new TextView(getApplicationContext());
            txtview.setText(listhot.get(i).productName);
            txtview.setGravity(Gravity.CENTER);
            txtview.setTextColor(Color.parseColor(colortitle));
            itembu1.addView(txtview);
             txtview1= new TextView(getApplicationContext());
            txtview1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,304));
            txtview1.setPadding(5,10,5,5);
            txtview1.setText(listhot.get(i).productDesc);
            txtview1.setTextColor(Color.parseColor(color));
            itemcon1.addView(txtview1);
             gialayout= new LinearLayout(getApplicationContext());
            gialayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            gialayout.setOrientation(LinearLayout.HORIZONTAL);
            gialayout.setGravity(Gravity.BOTTOM);
            gialayout.setPadding(5,20,5,5);
            txtview2=new TextView(getApplicationContext());
            txtview2.setPadding(2,5,2,2);
            txtview2.setText(typecurrency);
            txtview2.setGravity(Gravity.CENTER);
            txtview2.setTextColor(Color.parseColor(color));
            gialayout.addView(txtview2);
            txtview3=new TextView(getApplicationContext());
            txtview3.setPadding(2,5,2,2);
            txtview3.setGravity(Gravity.CENTER);
            // Formatted with the default locale's grouping, e.g. 1500000 becomes 1,500,000 in an
            // English locale.
            String giamoi=NumberFormat.getNumberInstance().format(listhot.get(i).productPrice);
            txtview3.setText(giamoi);
            txtview3.setTextColor(Color.parseColor(colorprice));
            gialayout.addView(txtview3);
            txtview4=new TextView(getApplicationContext());
            txtview4.setPadding(2,5,2,2);
            txtview4.setGravity(Gravity.CENTER);
            // The old price is shown struck through only when it exceeds the current price.
            if(listhot.get(i).productPrice<listhot.get(i).pricecu) {
                String strgiacu=NumberFormat.getNumberInstance().format(listhot.get(i).pricecu);
                TextView txtview5=new TextView(getApplicationContext());
                txtview5.setGravity(Gravity.LEFT);
                txtview5.setPadding(12,5,2,2);
                txtview5.setText(strgiacu);
                txtview5.setPaintFlags(txtview5.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                txtview5.setTextColor(Color.parseColor(colorpriceold));
                gialayout.addView(txtview5);
            }
            itemcon1.addView(gialayout);
            TextView txtgio=new TextView(getApplicationContext());
            txtgio.setPadding(2,5,2,2);
            txtgio.setTextColor(Color.parseColor(color));
            TextView txtphut=new TextView(getApplicationContext());
            txtphut.setPadding(2,5,2,2);
            txtphut.setTextColor(Color.parseColor(color));
            TextView txtgiay=new TextView(getApplicationContext());
            txtgiay.setPadding(2,5,2,2);
            txtgiay.setTextColor(Color.parseColor(color));
            // Each card's seconds view gets id i*100, e.g. 200 for the third card; the other
            // countdown views get no id.
            txtgiay.setId(i*100);
            TextView txtngay=new TextView(getApplicationContext());
            txtngay.setPadding(2,5,2,2);
            txtngay.setTextColor(Color.parseColor(color));
            countdown= new LinearLayout(getApplicationContext());
            countdown.setOrientation(LinearLayout.HORIZONTAL);
            // hotdeallength is split, in seconds, into days, hours, minutes and seconds. For
            // 93784: d1 = 93784/86400 = 1, h = 7384/3600 = 2, m = 184/60 = 3, s = 184-180 = 4. The
            // numbers are written once here.
            final long d1=(listhot.get(i).hotdeallength/3600/24);
            Log.d("bao d:",d1+"");
            final long h=(listhot.get(i).hotdeallength-(3600*d1*24))/3600;
            Log.d("bao h:",h+"");
            final long m=(listhot.get(i).hotdeallength-(3600*d1*24)-(3600*h))/60;
            final long s=(listhot.get(i).hotdeallength-(3600*d1*24)-(3600*h)-(60*m));
            txtngay.setText(d1+"");
            txtgio.setText(h+"");
            txtphut.setText(m+"");
            txtgiay.setText(s+"");
            TextView txtview5=new TextView(getApplicationContext());
            txtview5.setText(strthoigian);
            txtview5.setPadding(2,5,2,2);
            txtview5.setTextColor(Color.parseColor(color));
            countdown.addView(txtview5);
            countdown.addView(txtngay);
            TextView txtview6=new TextView(getApplicationContext());
            txtview6.setText(strngay);
            txtview6.setPadding(2,5,2,2);
            txtview6.setTextColor(Color.parseColor(color));
            countdown.addView(txtview6);
            countdown.addView(txtgio);
            TextView txtview7=new TextView(getApplicationContext());
            txtview7.setText(strgio);
            txtview7.setPadding(2,5,2,2);
            txtview7.setTextColor(Color.parseColor(color));
            countdown.addView(txtview7);
            countdown.addView(txtphut);
            TextView txtview8=new TextView(getApplicationContext());
            txtview8.setText(strphut);
            txtview8.setPadding(2,5,2,2);
            txtview8.setTextColor(Color.parseColor(color));
            countdown.addView(txtview8);
            countdown.addView(txtgiay);
            TextView txtview9=new TextView(getApplicationContext());
            txtview9.setText(strgiay);
            txtview9.setPadding(2,5,2,2);
            txtview9.setTextColor(Color.parseColor(color));

            countdown.addView(txtview9);

            // Nesting: image and text columns go into item, then the name, item and countdown sit
            // in the white itembu1, which pads into itembu before joining the line.
            item.addView(itemcon);
            item.addView(itemcon1);
            itembu1.addView(item);
            itembu1.addView(countdown);
            itembu.addView(itembu1);
            linearLayout.addView(itembu);
        }
    }
    /**
     * Adds the parent heading when parentid is above 0; called from the parent response even when
     * that response had no rows, in which case parent is still the empty Procategory.
     */
    public void thietlapdanhmuccha() {

        Log.d("dmcha", "id:"+parentid);
        Log.d("dmcha", "ten:"+tencha);
        if(parentid>0) {
            LinearLayout lineartitle = findViewById(R.id.titledm);
            TextView txttitle = new TextView(getApplicationContext());
            // The heading shows the name from the parent's own record: a screen reopened from
            // this heading is handed its own name as tencha.
            txttitle.setText(parent.name);
            txttitle.setTextColor(Color.parseColor(colorheading));
            lineartitle.addView(txttitle);
            // The argument order is (idcat, parentid, tencha, catname). Tapping the heading
            // reopens the parent category under its own parent.
            setOnClickCat(lineartitle,parentid,parent.parent_id,parent.name,tencha);
        }

    }
    /**
     * Lays the children in listcat into one horizontal row in innerLay, each a 250 by 350 pixel
     * tile with its name above a 250-pixel square image. Called only when the child response had
     * rows.
     */
    public void thietlapdanhmuc() {
        LinearLayout linearLayout=findViewById(R.id.innerLay);
        LinearLayout dong1 = new LinearLayout(getApplicationContext());
        LinearLayout dong2= new LinearLayout(getApplicationContext());
        dong1.setOrientation(LinearLayout.HORIZONTAL);
        dong2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout item = new LinearLayout(getApplicationContext());
        LinearLayout itemcon = new LinearLayout(getApplicationContext());
        ImageView image= new ImageView(getApplicationContext());
        TextView txtview=new TextView(getApplicationContext());
        for (int i=0;i<listcat.size();i++){

             item = new LinearLayout(getApplicationContext());
             itemcon = new LinearLayout(getApplicationContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new LinearLayout.LayoutParams(250, 350));
            item.setPadding(20,20,10,10);
            itemcon.setOrientation(LinearLayout.VERTICAL);
            itemcon.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
            image= new ImageView(getApplicationContext());
            txtview= new TextView(getApplicationContext());
            txtview.setText(listcat.get(i).name);
            txtview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100));
            txtview.setTextSize(danhmucnho);
            txtview.setTextColor(Color.parseColor(color));
            Picasso.with(getApplicationContext()).load(listcat.get(i).catimg).into(image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Opening a child passes this category's id and catname as the child's parentid and
            // tencha, so the child screen can show this one as its parent heading.
            setOnClickCat(item,listcat.get(i).category_id,id,catname,listcat.get(i).name);
            itemcon.addView(image);
            item.addView(txtview);
            item.addView(itemcon);
            dong1.addView(item);
        }
        // All tiles share the single row dong1, which is added once after the loop.
        linearLayout.addView(dong1);
    }

    /**
     * Parameter order is idcat, parentid, tencha, catname, and the extras use the keys onCreate
     * reads. The tap starts a new instance and finishes this one, so back does not return to the
     * previous category.
     */
    private void setOnClickCat(LinearLayout btn, final int idcat,final int parentid,final String tencha,final String catname) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(Activity_cat.this,Activity_cat.class);
                i1.putExtra("id",idcat);
                i1.putExtra("catname",catname);
                i1.putExtra("parentid",parentid);
                i1.putExtra("tencha",tencha);
                startActivity(i1);
                finish();
            }
        });
    }
    /**
     * Moves forward a block: clears the product column, frees session and loads from the current
     * page, which is the start of the next block, e.g. 40 after the first block.
     */
    private void setOnClickloaddatasau(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout=findViewById(R.id.sanphamcatcolumn);
                linearLayout.removeAllViews();
                // Reset first; getDataSanphamdenghi sets it back to 1 while the request runs and
                // the response frees it again.
                session=0;
                try {
                    getDataSanphamdenghi();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // trangtruoc is shown at once, before the response, so the user can step back from
                // the new block.
                trangtruoc.setVisibility(View.VISIBLE);
                trangsau.setVisibility(View.GONE);
                Log.d("load", "datasau:");
            }
        });
    }
    /**
     * Moves back a block: clears the column, recomputes page to the start of the earlier block and
     * loads from there.
     */
    private void setOnClickloaddatatruoc(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout=findViewById(R.id.sanphamcatcolumn);
                linearLayout.removeAllViews();
                session=0;
                try {
                    // page is the next offset to ask for, so the block shown starts at
                    // (page-1)/40*40. This steps back to the block before it, e.g. from 50
                    // (40 to 49 shown) to 0. If page reaches 0, the back bar is hidden below.
                    page=((page-1)/(khoangpage*10)-1)*(khoangpage*10);

                    getDataSanphamdenghi();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // trangsau is not touched here; it reappears when scrolling fills the earlier
                // block again.
                if(page==0){
                    trangtruoc.setVisibility(View.GONE);
                }
                Log.d("load", "datatruoc:");
            }
        });
    }

    /**
     * Loads hot deals for category id into listhot and renders them with thietlaphotdeal. Any
     * parse failure jumps past the render, so one bad row hides every hot deal; network errors are
     * ignored and leave the section empty.
     */
    private void getDataHotdeal() throws UnsupportedEncodingException {
        String DATA_URL = "http://shop.example/json/hotdealdanhmuc.php?category_id="+id;

        Log.d("DATA_URL", DATA_URL);
        listhot = new ArrayList<Product>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());
                        try {

                            for(int i =0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Product pro= new Product();
                                pro.id= jcat.getInt("product_id");
                                pro.productName = jcat.getString("name");
                                pro.imgsrc= jcat.getString("image");
                                // The image address is rebuilt through URI's multi-argument
                                // constructor, which quotes characters not allowed in each part; a
                                // path such as /img/a b.jpg comes out as /img/a%20b.jpg. A string
                                // that is not a URL throws and stops the loop.
                                URL url = new URL(pro.imgsrc);
                                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                pro.imgsrc=uri.toURL().toString();
                                pro.pricecu=jcat.getLong("pricecu");
                                pro.productPrice=jcat.getLong("price");
                                pro.productDesc=jcat.getString("description");

                                // Descriptions longer than 100 characters keep their first 100
                                // plus three dots, so 150 characters become 103.
                                if(pro.productDesc.length()>100){
                                    pro.productDesc=pro.productDesc.substring(0,100)+"...";
                                }
                                pro.somua=jcat.getInt("soluongban");
                                pro.soluong=jcat.getInt("soluong");
                                pro.danhgia=jcat.getDouble("danhgia");
                                pro.sothich=jcat.getInt("yeuthich");
                                // hotdeallength is read as a string and parsed, so it must hold a
                                // plain integer. Otherwise this response builds no hot-deal rows.
                                pro.hotdeallength=Long.parseLong(jcat.getString("hotdeallength"));
                                listhot.add(pro);
                            }
                            if((listhot.size()>0)){
                                thietlaphotdeal();}
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch(MalformedURLException e){
                            e.printStackTrace();
                        } catch(URISyntaxException e){e.printStackTrace();
                        } catch(NumberFormatException e){e.printStackTrace();}
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // The queue is built by whichever request runs first, then reused; every request method
        // repeats this check, so their call order in onCreate does not matter for it.
        if(requestQueue==null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Loads the children of category id into listcat; tiles are drawn only when at least one row
     * came back, and a malformed row or a network error leaves none.
     */
    private void getDataCategorycon() throws UnsupportedEncodingException {
        String DATA_URL = "http://shop.example/json/categorycon.php?category_id="+id;

        Log.d("DATA_URL", DATA_URL);
        listcat = new ArrayList<Procategory>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());
                        try {

                            for(int i =0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Log.d("loi", "name:"+jcat.getString("name"));
                                // Each row must carry name, imagecat, category_id, parent_id and
                                // count_child, passed in that constructor order; a missing key
                                // throws JSONException and stops the loop.
                                Procategory procat= new Procategory(jcat.getString("name"),jcat.getString("imagecat"),jcat.getInt("category_id"),jcat.getInt("parent_id"),jcat.getInt("count_child"));
                                listcat.add(procat);
                            }
                            if(listcat.size()>0){
                                thietlapdanhmuc();}

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        if(requestQueue==null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Looks up the parent category by parentid. The request goes out even when parentid is 0; the
     * heading itself is guarded inside thietlapdanhmuccha.
     */
    private void getDataCategorycha() throws UnsupportedEncodingException {
        String DATA_URL = "http://shop.example/json/categorycha.php?category_id="+parentid;

        Log.d("DATA_URL", DATA_URL);

        parent = new Procategory();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());
                        try {

                            // If several rows come back, each replaces parent, so the last one is
                            // kept.
                            for(int i =0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Log.d("loi", "name:"+jcat.getString("name"));
                                parent =new Procategory(jcat.getString("name"),jcat.getString("imagecat"),jcat.getInt("category_id"),jcat.getInt("parent_id"),jcat.getInt("count_child"));
                            }
                                thietlapdanhmuccha();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        if(requestQueue==null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Loads every category for the drawer. Both the response and a network error lead to
     * thietlapmenucat, but a malformed row throws JSONException and skips it, leaving no toolbar.
     */
    private void getDataCategorymenu() throws UnsupportedEncodingException {
        String DATA_URL = "http://shop.example/json/category.php";

        Log.d("DATA_URL", DATA_URL);
        listcatmenu = new ArrayList<Procategory>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());
                        try {

                            for(int i =0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Log.d("loi", "name:"+jcat.getString("name"));
                                Procategory procat= new Procategory(jcat.getString("name"),jcat.getString("imagecat"),jcat.getInt("category_id"),jcat.getInt("parent_id"),jcat.getInt("count_child"));
                                listcatmenu.add(procat);
                            }
                            // Runs even for an empty array, attaching the toolbar with no category
                            // entries.
                            thietlapmenucat();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error listcatmenu is still the empty list, so the drawer
                        // gets only its fixed entries.
                        thietlapmenucat();
                    }
                });
        if(requestQueue==null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Attaches the toolbar and drawer toggle, sets the sign-in entries by user state and appends
     * one drawer entry per listcatmenu item.
     */
    public void thietlapmenucat() {
        // The toolbar and drawer toggle are attached only here, from the category-menu response or
        // its error. They appear once that request ends.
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
        MenuItem item1=menu.findItem(R.id.navdang_nhap);
        // A user id of 0 means signed out: the sign-in entry gets strdangnghap and the account and
        // cart entries are hidden; otherwise it gets strthoat and both entries are retitled and
        // shown.
        if(user.getId()==0){
            item1.setTitle(strdangnghap);
            menu.findItem(R.id.navthong_tintk).setVisible(false);
            menu.findItem(R.id.navgio_hang).setVisible(false);
        }
        else{
            item1.setTitle(strthoat);
            item1=menu.findItem(R.id.navthong_tintk);
            item1.setTitle(strnavthongtintk);
            item1.setVisible(true);
            item1=menu.findItem(R.id.navgio_hang);
            item1.setTitle(strnavgio_hang);
            item1.setVisible(true);
        }
        item1=menu.findItem(R.id.cat_all);
        item1.setTitle(titlecategory);
        for (int i=0;i<listcatmenu.size();i++){
            // Entries join group cat_all with item ids counting from 0 and order 25; each carries
            // its own click listener that returns true, so these taps are handled there rather
            // than in onNavigationItemSelected.
            MenuItem itemtam= menu.add(R.id.cat_all, i, 25, listcatmenu.get(i).name);
            setOnClickMenuCatNav(itemtam,listcatmenu.get(i).category_id,listcatmenu.get(i).name);
        }
    }
    /**
     * Requests the ten products at offset page for category id, appends them to the product column
     * and advances page. It sets session to 1 and shows the progress strip before queuing, and the
     * response or error clears both, so the scroll listener starts no second load while one runs.
     */
    private void getDataSanphamdenghi() throws UnsupportedEncodingException {
        String DATA_URL = "http://shop.example/json/sanphamdanhmuc.php?catid="+id+"&page="+page;

        Log.d("DATA_URL", DATA_URL);
        listdenghi = new ArrayList<Product>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());
                        try {
                            // An empty array renders nothing and leaves page unchanged, so later
                            // scroll ends ask for the same offset again.
                            if(jArray.length()>0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jcat = jArray.getJSONObject(i);
                                    Product pro = new Product();
                                    pro.id = jcat.getInt("product_id");
                                    Log.d("loi", "id" + jcat.getInt("product_id"));
                                    pro.productName = jcat.getString("name");
                                    Log.d("loi", "name" + jcat.getString("name"));
                                    Log.d("loi","imagepre: "+ jcat.getString("image"));
                                    pro.imgsrc = jcat.getString("image");
                                    URL url = new URL(pro.imgsrc);
                                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                    pro.imgsrc = uri.toURL().toString();
                                    Log.d("loi","image: "+ pro.imgsrc);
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
                                    pro.hotdeallength = Long.parseLong(jcat.getString("hotdeallength"));
                                    listdenghi.add(pro);
                                    Log.d("loi","hot"+pro.hotdeallength);
                                }

                                // page grows by 10 whether the batch held 10 rows or fewer, and
                                // only after a full parse; a row that fails to parse leaves page
                                // unchanged and renders nothing from the batch.
                                thietlapsanphamdenghi();
                                page=page+10;
                            }
                            Log.d("load", "arrayleng:"+jArray.length());
                            Log.d("load", "page:"+page);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch(MalformedURLException e){
                            e.printStackTrace();
                        } catch(URISyntaxException e){e.printStackTrace();
                        } catch(NumberFormatException e){e.printStackTrace();}
                        // This is cleared on every response, empty, unreadable or not, and on a
                        // network error below, so the next scroll end can load again.
                        session=0;
                        linlaHeaderProgress.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        session=0;
                        linlaHeaderProgress.setVisibility(View.GONE);
                    }
                });
        if(requestQueue==null) requestQueue = Volley.newRequestQueue(this);
        // The strip and lock are set before the request is added, so the scroll listener sees
        // session 1 from this point on.
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        session=1;
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Requests products of category id with no page parameter and appends them with
     * thietlapthemsanphamdenghi. It touches neither page, session nor the progress strip, and a
     * network error is ignored.
     */
    private void getDataSanphamdenghithem() throws UnsupportedEncodingException {
        String DATA_URL = "http://shop.example/json/sanphamdanhmuc.php?catid="+id;

        Log.d("DATA_URL", DATA_URL);
        listdenghi = new ArrayList<Product>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jArray) {
                        Log.d("loi", "toi4"+jArray.length());
                        try {

                            for(int i =0; i < jArray.length(); i++) {
                                JSONObject jcat = jArray.getJSONObject(i);
                                Product pro= new Product();
                                pro.id= jcat.getInt("product_id");
                                pro.productName = jcat.getString("name");
                                pro.imgsrc= jcat.getString("image");
                                URL url = new URL(pro.imgsrc);
                                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                pro.imgsrc=uri.toURL().toString();
                                Log.d("loi","image: "+pro.imgsrc);
                                pro.pricecu=jcat.getLong("pricecu");
                                pro.productPrice=jcat.getLong("price");
                                pro.productDesc=jcat.getString("description");
                                if(pro.productDesc.length()>100){
                                    pro.productDesc=pro.productDesc.substring(0,100)+"...";
                                }
                                pro.somua=jcat.getInt("soluongban");
                                pro.soluong=jcat.getInt("soluong");
                                pro.danhgia=jcat.getDouble("danhgia");
                                pro.sothich=jcat.getInt("yeuthich");
                                pro.hotdeallength=Long.parseLong(jcat.getString("hotdeallength"));
                                listdenghi.add(pro);
                            }
                            if((listdenghi.size()>0)){
                                thietlapthemsanphamdenghi();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch(MalformedURLException e){
                            e.printStackTrace();
                        } catch(URISyntaxException e){e.printStackTrace();
                        } catch(NumberFormatException e){e.printStackTrace();}
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        if(requestQueue==null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Appends listdenghi to the product column in rows of two cards, each (width/2)-10 by 900
     * pixels, holding image with optional discount badge, name, price, heart count and star
     * rating. Existing rows are kept, so successive pages stack up until a paging bar clears the
     * column.
     */
    public void thietlapsanphamdenghi() {

                LinearLayout lineartitle=findViewById(R.id.titlesanphamdenghi);
                // Cleared before adding so repeated loads leave a single heading.
                lineartitle.removeAllViews();
                TextView txttitle= new TextView(getApplicationContext());
                txttitle.setText(titlesanphamdenghi);
                txttitle.setTextColor(Color.parseColor(colorheading));
                lineartitle.addView(txttitle);
                LinearLayout linearLayout=findViewById(R.id.sanphamcatcolumn);
                LinearLayout line= new LinearLayout(getApplicationContext());
                LinearLayout item= new LinearLayout(getApplicationContext());
                LinearLayout itembu= new LinearLayout(getApplicationContext());
                LinearLayout itemcon= new LinearLayout(getApplicationContext());
                LinearLayout itemcon1= new LinearLayout(getApplicationContext());
                LinearLayout gialayout= new LinearLayout(getApplicationContext());
                RelativeLayout yeuthich= new RelativeLayout(getApplicationContext());
                LinearLayout yeuthichbu= new LinearLayout(getApplicationContext());
                RelativeLayout yeuthich1= new RelativeLayout(getApplicationContext());
                RelativeLayout yeuthich2= new RelativeLayout(getApplicationContext());
                RelativeLayout imagelayout= new RelativeLayout(getApplicationContext());
                ImageView image= new ImageView(getApplicationContext());
                TextView txtview=new TextView(getApplicationContext());
                TextView txtview1=new TextView(getApplicationContext());
                TextView txtview2=new TextView(getApplicationContext());
                TextView txtview3=new TextView(getApplicationContext());

                 // One LayoutParams object is shared by every cell in this call; on a 1080-pixel
                 // screen each cell is 530 pixels wide.
                 LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams((int)((width/2)-10), 900);


                for (int i=0;i<listdenghi.size();i++){
                    // Even indices open a new row, which is added to the column after its second
                    // card or after the last item.
                    if (i%2==0) {
                         line = new LinearLayout(getApplicationContext());
                        line.setOrientation(LinearLayout.HORIZONTAL);
                    }
                     item= new LinearLayout(getApplicationContext());
                    item.setOrientation(LinearLayout.VERTICAL);
                    item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    item.setBackgroundColor(Color.parseColor("#ffffff"));
                     itembu= new LinearLayout(getApplicationContext());
                    itembu.setOrientation(LinearLayout.VERTICAL);
                    itembu.setLayoutParams(layoutParamsWidth50);
                    itembu.setPadding(10,10,10,10);
                     itemcon= new LinearLayout(getApplicationContext());

                    itemcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,400));
                    itemcon.setOrientation(LinearLayout.VERTICAL);
                     image= new ImageView(getApplicationContext());
                    Picasso.with(getApplicationContext()).load(listdenghi.get(i).imgsrc).into(image);
                    setOnClick(item,listdenghi.get(i).id,listdenghi.get(i).productName);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagelayout= new RelativeLayout(getApplicationContext());
                    imagelayout.addView(image);
                    if(listdenghi.get(i).productPrice<listdenghi.get(i).pricecu) {
                        // Integer percentage off, truncated: old 300000 and new 199000 give
                        // 101000*100/300000 = 33, shown as -33%. The guard above means pricecu
                        // exceeds productPrice, so with non-negative prices the divisor is
                        // positive.
                        int phantram = (int) (((listdenghi.get(i).pricecu - listdenghi.get(i).productPrice) * 100) / listdenghi.get(i).pricecu);
                        ImageView image1= new ImageView(getApplicationContext());
                        image1.setImageResource(R.drawable.sale);
                        image1.setPadding(0,10,0,0);
                        // The badge image and the percent text share these params, both aligned to
                        // the right edge, so the text sits centred over the badge.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width/4), 160);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        image1.setLayoutParams(params);
                        imagelayout.addView(image1);
                        txtview= new TextView(getApplicationContext());
                        txtview.setText("-"+phantram+"%");
                        txtview.setGravity(Gravity.CENTER);
                        txtview.setLayoutParams(params);
                        txtview.setPadding(5, 5, 5, 5);
                        txtview.setTextSize(pricesize);
                        txtview.setTextColor(Color.parseColor(colorprice));
                        imagelayout.addView(txtview);
                    }
                    itemcon.addView(imagelayout);
                     itemcon1= new LinearLayout(getApplicationContext());
                    itemcon1.setOrientation(LinearLayout.VERTICAL);
                    itemcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,320));
                    itemcon1.setPadding(0,10,0,0);
                     yeuthichbu= new LinearLayout(getApplicationContext());
                    yeuthichbu.setOrientation(LinearLayout.VERTICAL);
                    yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,130));
                    yeuthichbu.setGravity(Gravity.BOTTOM);
                     txtview= new TextView(getApplicationContext());
                    txtview.setText(listdenghi.get(i).productName);
                    txtview.setGravity(Gravity.LEFT);
                    txtview.setPadding(5,5,0,0);
                    txtview.setTextColor(Color.parseColor(color));
                    itemcon1.addView(txtview);
                     gialayout= new LinearLayout(getApplicationContext());
                    gialayout.setOrientation(LinearLayout.HORIZONTAL);
                    txtview1=new TextView(getApplicationContext());
                    txtview1.setText(typecurrency);
                    txtview1.setTextSize(pricesize);
                    txtview1.setTextColor(Color.parseColor(colorprice));
                    txtview1.setGravity(Gravity.LEFT);
                    txtview1.setPadding(5,5,0,0);
                    gialayout.addView(txtview1);
                    txtview2=new TextView(getApplicationContext());
                    txtview2.setGravity(Gravity.LEFT);
                    txtview2.setPadding(5,5,0,0);
                    String giamoi= NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
                    txtview2.setText(giamoi);
                    txtview2.setTextSize(pricesize);
                    txtview2.setTextColor(Color.parseColor(colorprice));
                    gialayout.addView(txtview2);
                    yeuthichbu.addView(gialayout);

                     yeuthich= new RelativeLayout(getApplicationContext());
                    yeuthich.setLayoutParams(new RelativeLayout.LayoutParams((int)((width/2)-10),RelativeLayout.LayoutParams.MATCH_PARENT));
                    yeuthich.setGravity(Gravity.BOTTOM);
                     yeuthich1= new RelativeLayout(getApplicationContext());
                    yeuthich1.setGravity(Gravity.BOTTOM);
                     yeuthich2= new RelativeLayout(getApplicationContext());
                    yeuthich2.setGravity(Gravity.BOTTOM);
                    // The heart icon and count sit left and the stars right within the bottom
                    // strip, each width/4 pixels wide and 120 high; the count's 60-pixel left
                    // padding clears the 60-pixel icon.
                    RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((int)(width/4), 120);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                     image= new ImageView(getApplicationContext());
                    image.setImageResource(R.drawable.icoheart);
                    image.setPadding(0,10,0,0);
                    image.setLayoutParams(new LinearLayout.LayoutParams(60,60));
                    yeuthich1.addView(image);
                    txtview3=new TextView(getApplicationContext());
                    txtview3.setText(" "+listdenghi.get(i).sothich+"");
                    txtview3.setTextSize(pricesize);
                    txtview3.setTextColor(Color.parseColor(color));
                    txtview3.setPadding(60,0,0,0);
                    yeuthich1.addView(txtview3);
                    yeuthich1.setLayoutParams(params);
                    yeuthich.addView(yeuthich1);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(width/4), 120);
                    Log.d("width", width+"");
                    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Five small stars tinted colorstar through a colour filter on the progress
                    // drawable; danhgia is cast to float and shown in half-star steps.
                    RatingBar ratebar = new RatingBar(getApplicationContext(), null, android.R.attr.ratingBarStyleSmall);
                    Drawable drawable = ratebar.getProgressDrawable();
                    drawable.setColorFilter(Color.parseColor(colorstar), PorterDuff.Mode.SRC_ATOP);
                    ratebar.setNumStars(5);
                    ratebar.setPadding(0,0,0,0);
                    ratebar.setStepSize(0.5f);
                    ratebar.setScaleX(1f);
                    ratebar.setScaleY(1f);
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
                    // a row holds two products; the last row may hold only one
                    if(i%2==1 || i==listdenghi.size()-1) {
                        linearLayout.addView(line);
                    }
                }
    }
    /**
     * Same card layout as thietlapsanphamdenghi, appended to the same column, but the column
     * heading is left as it is; fed by getDataSanphamdenghithem.
     */
    public void thietlapthemsanphamdenghi() {



                LinearLayout linearLayout=findViewById(R.id.sanphamcatcolumn);
                LinearLayout line= new LinearLayout(getApplicationContext());
                LinearLayout item= new LinearLayout(getApplicationContext());
                LinearLayout itembu= new LinearLayout(getApplicationContext());
                LinearLayout itemcon= new LinearLayout(getApplicationContext());
                LinearLayout itemcon1= new LinearLayout(getApplicationContext());
                LinearLayout gialayout= new LinearLayout(getApplicationContext());
                RelativeLayout yeuthich= new RelativeLayout(getApplicationContext());
                LinearLayout yeuthichbu= new LinearLayout(getApplicationContext());
                RelativeLayout yeuthich1= new RelativeLayout(getApplicationContext());
                RelativeLayout yeuthich2= new RelativeLayout(getApplicationContext());
                RelativeLayout imagelayout= new RelativeLayout(getApplicationContext());
                ImageView image= new ImageView(getApplicationContext());
                TextView txtview=new TextView(getApplicationContext());
                TextView txtview1=new TextView(getApplicationContext());
                TextView txtview2=new TextView(getApplicationContext());
                TextView txtview3=new TextView(getApplicationContext());

                LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams((int)((width/2)-10), 900);

                for (int i=0;i<listdenghi.size();i++){
                    if (i%2==0) {
                         line = new LinearLayout(getApplicationContext());
                        line.setOrientation(LinearLayout.HORIZONTAL);
                    }
                     item= new LinearLayout(getApplicationContext());
                    item.setOrientation(LinearLayout.VERTICAL);
                    item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    item.setBackgroundColor(Color.parseColor("#ffffff"));
                     itembu= new LinearLayout(getApplicationContext());
                    itembu.setOrientation(LinearLayout.VERTICAL);
                    itembu.setLayoutParams(layoutParamsWidth50);
                    itembu.setPadding(10,10,10,10);
                     itemcon= new LinearLayout(getApplicationContext());
                    itemcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,400));
                    itemcon.setOrientation(LinearLayout.VERTICAL);
                     image= new ImageView(getApplicationContext());
                    Picasso.with(getApplicationContext()).load(listdenghi.get(i).imgsrc).into(image);
                    setOnClick(item,listdenghi.get(i).id,listdenghi.get(i).productName);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagelayout= new RelativeLayout(getApplicationContext());
                    imagelayout.addView(image);
                    if(listdenghi.get(i).productPrice<listdenghi.get(i).pricecu) {
                        int phantram = (int) (((listdenghi.get(i).pricecu - listdenghi.get(i).productPrice) * 100) / listdenghi.get(i).pricecu);
                        ImageView image1= new ImageView(getApplicationContext());
                        image1.setImageResource(R.drawable.sale);
                        image1.setPadding(0,10,0,0);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width/4), 160);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        image1.setLayoutParams(params);
                        imagelayout.addView(image1);
                        txtview= new TextView(getApplicationContext());
                        txtview.setText("-"+phantram+"%");
                        txtview.setGravity(Gravity.CENTER);
                        txtview.setLayoutParams(params);
                        txtview.setPadding(5, 5, 5, 5);
                        txtview.setTextSize(pricesize);
                        txtview.setTextColor(Color.parseColor(colorprice));
                        imagelayout.addView(txtview);
                    }
                    itemcon.addView(imagelayout);
                     itemcon1= new LinearLayout(getApplicationContext());
                    itemcon1.setOrientation(LinearLayout.VERTICAL);
                    itemcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,320));
                    itemcon1.setPadding(0,10,0,0);
                     yeuthichbu= new LinearLayout(getApplicationContext());
                    yeuthichbu.setOrientation(LinearLayout.VERTICAL);
                    yeuthichbu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,130));
                    yeuthichbu.setGravity(Gravity.BOTTOM);
                     txtview= new TextView(getApplicationContext());
                    txtview.setText(listdenghi.get(i).productName);
                    txtview.setGravity(Gravity.LEFT);
                    txtview.setPadding(5,5,0,0);
                    txtview.setTextColor(Color.parseColor(color));
                    itemcon1.addView(txtview);
                     gialayout= new LinearLayout(getApplicationContext());
                    gialayout.setOrientation(LinearLayout.HORIZONTAL);
                    txtview1=new TextView(getApplicationContext());
                    txtview1.setText(typecurrency);
                    txtview1.setTextSize(pricesize);
                    txtview1.setTextColor(Color.parseColor(colorprice));
                    txtview1.setGravity(Gravity.LEFT);
                    txtview1.setPadding(5,5,0,0);
                    gialayout.addView(txtview1);
                    txtview2=new TextView(getApplicationContext());
                    txtview2.setGravity(Gravity.LEFT);
                    txtview2.setPadding(5,5,0,0);
                    String giamoi= NumberFormat.getNumberInstance().format(listdenghi.get(i).productPrice);
                    txtview2.setText(giamoi);
                    txtview2.setTextSize(pricesize);
                    txtview2.setTextColor(Color.parseColor(colorprice));
                    gialayout.addView(txtview2);
                    yeuthichbu.addView(gialayout);

                     yeuthich= new RelativeLayout(getApplicationContext());
                    yeuthich.setLayoutParams(new RelativeLayout.LayoutParams((int)((width/2)-10),RelativeLayout.LayoutParams.MATCH_PARENT));
                    yeuthich.setGravity(Gravity.BOTTOM);
                     yeuthich1= new RelativeLayout(getApplicationContext());
                    yeuthich1.setGravity(Gravity.BOTTOM);
                     yeuthich2= new RelativeLayout(getApplicationContext());
                    yeuthich2.setGravity(Gravity.BOTTOM);
                    RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((int)(width/4), 120);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                     image= new ImageView(getApplicationContext());
                    image.setImageResource(R.drawable.icoheart);
                    image.setPadding(0,10,0,0);
                    image.setLayoutParams(new LinearLayout.LayoutParams(60,60));
                    yeuthich1.addView(image);
                    txtview3=new TextView(getApplicationContext());
                    txtview3.setText(" "+listdenghi.get(i).sothich+"");
                    txtview3.setTextSize(pricesize);
                    txtview3.setTextColor(Color.parseColor(color));
                    txtview3.setPadding(60,0,0,0);
                    yeuthich1.addView(txtview3);
                    yeuthich1.setLayoutParams(params);
                    yeuthich.addView(yeuthich1);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(width/4), 120);
                    Log.d("width", width+"");
                    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    RatingBar ratebar = new RatingBar(getApplicationContext(), null, android.R.attr.ratingBarStyleSmall);
                    Drawable drawable = ratebar.getProgressDrawable();
                    drawable.setColorFilter(Color.parseColor(colorstar), PorterDuff.Mode.SRC_ATOP);
                    ratebar.setNumStars(5);
                    ratebar.setPadding(0,0,0,0);
                    ratebar.setStepSize(0.5f);
                    ratebar.setScaleX(1f);
                    ratebar.setScaleY(1f);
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
                    // a row holds two products; the last row may hold only one
                    if(i%2==1 || i==listdenghi.size()-1) {
                        linearLayout.addView(line);
                    }
                }
    }
    /**
     * Drawer category entries open that category as a top-level screen and finish this activity.
     */
    private void setOnClickMenuCatNav(MenuItem items, final int idcat,final String catname) {
        items.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i1 = new Intent(Activity_cat.this,Activity_cat.class);
                i1.putExtra("id",idcat);
                i1.putExtra("catname",catname);
                // parentid 0 and an empty tencha mean the new screen shows no parent heading.
                i1.putExtra("parentid",0);
                i1.putExtra("tencha","");
                startActivity(i1);
                finish();
                // The drawer is closed after the new screen is started; returning true marks the
                // tap handled.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }

    /**
     * With a non-null timer, stopping cancels it and finishes this activity. onPause cancels it
     * without clearing the field, so a timer that existed at pause still leads to finish here.
     */
    @Override
    public void onStop() {
        if(timer!=null){
            timer.cancel();
            finish();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // requestQueue is created by the first request in onCreate, so it is set by the time this
        // runs.
        requestQueue.stop();
        super.onDestroy();
    }
    /**
     * Cancels the timer on every pause when one exists; the field keeps its value.
     */
    @Override
    public void onPause() {
        if(timer!=null){
            timer.cancel();}
        super.onPause();

    }

    /**
     * The toolbar's up arrow returns to the declared parent activity when one is declared, and
     * otherwise acts as back, which closes an open drawer first; other items get the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                        if (getParentActivityIntent() == null) {
                                Log.d("xy", "You have forgotten to specify the parentActivityName in the AndroidManifest!");
                                onBackPressed();
                        } else {
                                NavUtils.navigateUpFromSameTask(this);}
                                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }
    /**
     * Each of the three bottom-bar items starts its activity and finishes this one; the listener
     * returns true for every item, and any other id does nothing.
     */
    public void thietlapmenubot(){
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent i;
                switch (item.getItemId()) {
                    case R.id.action_heart:
                         i = new Intent(Activity_cat.this,Activity_sanphamyeuthich.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.action_shopingcart:
                        i = new Intent(Activity_cat.this,Activity_shopingcart.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.action_search:
                         i = new Intent(Activity_cat.this,Activity_timkiem.class);
                        startActivity(i);
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Back closes an open drawer first; only with the drawer closed does it leave the activity.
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
        // Returning true makes the inflated home menu show.
        return true;
    }

    /**
     * Handles the drawer's fixed entries. The sign-in entry opens Activity_login when signed out
     * and signs out otherwise; account and home replace this activity, while cart and login open
     * on top of it. The drawer closes after any entry.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // This local id holds the menu item id and hides the category id field inside this method.
        int id = item.getItemId();
        Intent i;
        if (id == R.id.navdang_nhap) {
            if(user.getId()==0) {
                i = new Intent(this, Activity_login.class);
                startActivity(i);
            }else {
                // Sign-out: dangnhap 0 is written to the stored user, then the user is reread so
                // the drawer follows what the database now returns.
                user.setDangnhap(0);
                DatabaseHelper databaseHelper = new DatabaseHelper(this);
                databaseHelper.updateUser(user);
                user=databaseHelper.getUserDN();
                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);
                Menu menu = navigationView.getMenu();
                MenuItem item2 = menu.findItem(R.id.navdang_nhap);
                // Only the signed-out case is applied here; if the reread user still has a nonzero
                // id the entries keep their signed-in titles.
                if (user.getId() == 0) {
                    item2.setTitle(strdangnghap);
                    menu.findItem(R.id.navthong_tintk).setVisible(false);
                    menu.findItem(R.id.navgio_hang).setVisible(false);
                }
                // The dialog's Ok button only dismisses it.
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setMessage("Bạn đã thoát thành công!");
                dlgAlert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dlgAlert.show();
            }
        } else if (id == R.id.navthong_tintk) {
            i = new Intent(this, Activity_account.class);
            startActivity(i);
            finish();
        } else if (id == R.id.navgio_hang) {
            i = new Intent(this, Activity_shopingcart.class);
            startActivity(i);
        } else if (id == R.id.my_homeitem) {
            i = new Intent(this, Home.class);
            startActivity(i);
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Rereads the user on every resume, including right after onCreate and after returning from
     * Activity_login, and sets the sign-in title and the visibility of the account and cart
     * entries; their titles are set only in thietlapmenucat.
     */
    @Override
    public void onResume() {
        super.onResume();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        user=databaseHelper.getUserDN();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        MenuItem item2 = menu.findItem(R.id.navdang_nhap);
        if(user.getId()==0){
            item2.setTitle(strdangnghap);
            menu.findItem(R.id.navthong_tintk).setVisible(false);
            menu.findItem(R.id.navgio_hang).setVisible(false);
        }
        else{
            item2.setTitle(strthoat);
            menu.findItem(R.id.navthong_tintk).setVisible(true);
            menu.findItem(R.id.navgio_hang).setVisible(true);
        }

    }
}
