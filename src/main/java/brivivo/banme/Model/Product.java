/*
 * Holds one product's display data as public fields. The no-argument constructor sets strings to
 * empty and numbers to zero. The eleven-argument constructor copies its parameters, widening price
 * to long and the int rating to double, and leaves pricecu, soluong and shoppingcartnum at Java's
 * default of 0.
 */
package brivivo.banme.Model;

public class Product {
    public String productName, productDesc, imgsrc;
    public long productPrice, hotdeallength, pricecu;
    public int id, catid, shoppingcartnum, somua, sothich, soluong, phantramgiamgia;
    public double danhgia;

    public Product() {
        productName = "";
        productDesc = "";
        productPrice = 0;
        imgsrc = "";
        hotdeallength = 0;
        somua = 0;
        danhgia = 0.0;
        sothich = 0;
        phantramgiamgia = 0;
        id = 0;
        catid = 0;
        shoppingcartnum = 0;
        pricecu = 0;
    }

    public Product(int m_id, int m_catid, String name, String desc, int price, String src, long lengthhd, int m_somua, int m_danhgia, int m_sothich, int m_phantramgiamgia) {
        this.id = m_id;
        this.catid = m_catid;
        this.productName = name;
        this.productDesc = desc;
        this.productPrice = price;
        this.imgsrc = src;
        this.hotdeallength = lengthhd;
        this.somua = m_somua;
        this.danhgia = m_danhgia;
        this.sothich = m_sothich;
        this.phantramgiamgia = m_phantramgiamgia;
    }
}
