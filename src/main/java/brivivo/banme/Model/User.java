package brivivo.banme.Model;

/**
 * A customer stored in the local database. id 0 means no user; dangnhap 1 marks the user who is
 * logged in.
 */
public class User {
    private int id = 0;
    private String email = "", password = "";
    private int dangnhap = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDangnhap() {
        return dangnhap;
    }

    public void setDangnhap(int dangnhap) {
        this.dangnhap = dangnhap;
    }
}
