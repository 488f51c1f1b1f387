package brivivo.banme.Model;

import java.util.List;

public class Procategory {
    public String name, catimg;
    public int category_id, count_child, parent_id;
    public List<Procategory> catcon;

    /**
     * parent_id stays 0 and catcon stays null here.
     */
    public Procategory() {
        name = "";
        catimg = "";
        category_id = 0;
        count_child = 0;
    }

    public Procategory(String m_name, String m_catimg, int id, int m_parentid, int m_count_child) {
        // Only &amp; is decoded, and other entities remain as written. A null m_name throws.
        this.name = m_name.replace("&amp;", "&");

        this.catimg = m_catimg;
        this.category_id = id;
        this.count_child = m_count_child;
        this.parent_id = m_parentid;

    }
}
