/*
 * Plain holder for one comment; strings start empty and ids at zero.
 */
package brivivo.banme.Model;

public class Comment {
    public String author = "", text = "", date_added = "";
    public int product_id = 0, customer_id = 0;
}
