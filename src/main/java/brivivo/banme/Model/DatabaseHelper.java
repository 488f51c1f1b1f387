/*
 * Wraps one SQLite file with two tables: user rows with an email, password and dangnhap flag, and
 * cart rows keyed by product id with a name, price, image and quantity. Reads go through timUser
 * or getGiohang and writes through addUser, updateUser and addGiohang. Each of these read and
 * write methods opens its own database handle and closes it before returning, so callers just
 * create a helper and call it. The user lookups return a blank User rather than null when nothing
 * matches.
 */
package brivivo.banme.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store: the customers (the one flagged dangnhap = 1 is logged in) and the cart.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade run on existing installs, which drops both tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "banme.db";

    private static final String TABLE_USER = "user";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_USER_EMAIL = "user_email";
    private static final String COLUMN_USER_PASSWORD = "user_password";
    private static final String COLUMN_USER_DANGNHAP = "user_dangnhap";

    private static final String TABLE_GIOHANG = "giohang";
    private static final String COLUMN_PRODUCT_ID = "product_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PRICE = "price";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_SOLUONG = "soluong";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + "(" + COLUMN_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_USER_EMAIL + " TEXT," + COLUMN_USER_PASSWORD + " TEXT," + COLUMN_USER_DANGNHAP + " INTEGER)");
        // product_id is the primary key, so the cart holds at most one row per product; addGiohang
        // relies on that to merge quantities.
        db.execSQL("CREATE TABLE " + TABLE_GIOHANG + "(" + COLUMN_PRODUCT_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NAME + " TEXT," + COLUMN_PRICE + " INTEGER," + COLUMN_IMAGE + " TEXT," + COLUMN_SOLUONG + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables discards the stored users, including the logged-in flag, and the
        // cart; onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GIOHANG);
        onCreate(db);
    }

    /**
     * The logged-in user, or a blank User whose id is 0 when nobody is logged in.
     */
    public User getUserDN() {
        return timUser(COLUMN_USER_DANGNHAP + " = ?", "1");
    }

    /**
     * The user stored with this email, or a blank User whose id is 0.
     */
    public User getUser(String email) {
        return timUser(COLUMN_USER_EMAIL + " = ?", email);
    }

    private User timUser(String selection, String arg) {
        User user = new User();
        SQLiteDatabase db = getReadableDatabase();
        // The final argument limits the query to one row, so if several rows match, the first one
        // SQLite returns is used.
        Cursor cursor = db.query(TABLE_USER, null, selection, new String[]{arg}, null, null, null, "1");
        // No match leaves the fields at User's defaults: id 0, empty email and password, and
        // dangnhap 0.
        if (cursor.moveToFirst()) {
            user.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)));
            user.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_EMAIL)));
            user.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_PASSWORD)));
            user.setDangnhap(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_USER_DANGNHAP)));
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * The id is left out, so an insert gets an autoincremented id and an update never changes the
     * key.
     */
    private ContentValues giatri(User user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_EMAIL, user.getEmail());
        values.put(COLUMN_USER_PASSWORD, user.getPassword());
        values.put(COLUMN_USER_DANGNHAP, user.getDangnhap());
        return values;
    }

    public void addUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_USER, null, giatri(user));
        db.close();
    }

    /**
     * Saves the user's email, password and login flag.
     */
    public void updateUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        // Matched by id; a blank User's id 0 matches no autoincremented row, so nothing is written
        // for it.
        db.update(TABLE_USER, giatri(user), COLUMN_USER_ID + " = ?", new String[]{String.valueOf(user.getId())});
        db.close();
    }

    /**
     * Puts soluong of the product into the cart; a product already there gains that quantity.
     */
    public void addGiohang(Product product, int soluong) {
        SQLiteDatabase db = getWritableDatabase();
        String[] id = new String[]{String.valueOf(product.id)};
        // Reads only the current quantity of this product's row, if there is one.
        Cursor cursor = db.query(TABLE_GIOHANG, new String[]{COLUMN_SOLUONG}, COLUMN_PRODUCT_ID + " = ?", id, null, null, null);
        ContentValues values = new ContentValues();
        if (cursor.moveToFirst()) {
            // For an existing row, adding 3 to a stored 2 saves 5; name, price and image keep the
            // values from the first add.
            values.put(COLUMN_SOLUONG, cursor.getInt(0) + soluong);
            db.update(TABLE_GIOHANG, values, COLUMN_PRODUCT_ID + " = ?", id);
        } else {
            values.put(COLUMN_PRODUCT_ID, product.id);
            values.put(COLUMN_NAME, product.productName);
            values.put(COLUMN_PRICE, product.productPrice);
            values.put(COLUMN_IMAGE, product.imgsrc);
            values.put(COLUMN_SOLUONG, soluong);
            db.insert(TABLE_GIOHANG, null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * The cart's products, each with its quantity in shoppingcartnum.
     */
    public List<Product> getGiohang() {
        List<Product> list = new ArrayList<Product>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by name; an empty table gives an empty list.
        Cursor cursor = db.query(TABLE_GIOHANG, null, null, null, null, null, COLUMN_NAME);
        while (cursor.moveToNext()) {
            Product product = new Product();
            product.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_ID));
            product.productName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
            product.productPrice = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PRICE));
            product.imgsrc = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE));
            product.shoppingcartnum = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SOLUONG));
            list.add(product);
        }
        cursor.close();
        db.close();
        return list;
    }
}
