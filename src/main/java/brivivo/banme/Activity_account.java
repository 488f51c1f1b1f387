/*
 * Shows the email of the user whose row is flagged as logged in, read once when the screen is
 * created.
 */
package brivivo.banme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import brivivo.banme.Model.DatabaseHelper;

/**
 * Shows the logged-in user's email.
 */
public class Activity_account extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("Thông tin tài khoản");
        TextView textEmail = findViewById(R.id.textEmail);
        // getUserDN never returns null; with nobody logged in its blank User gives an empty email,
        // so the field shows nothing.
        textEmail.setText(new DatabaseHelper(this).getUserDN().getEmail());
    }
}
