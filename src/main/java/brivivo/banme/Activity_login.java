/*
 * Checks the email and password fields, looks the email up in the local user table, then either
 * logs that user in or registers a new one. Both buttons share onClick: the same three input
 * checks run first, the button's id picks the branch, and each branch saves a User with dangnhap
 * set to 1 through DatabaseHelper before the screen finishes. A failed check or branch sets an
 * error on the relevant field and keeps the screen open.
 */
package brivivo.banme;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import brivivo.banme.Model.DatabaseHelper;
import brivivo.banme.Model.InputValidation;
import brivivo.banme.Model.User;

/**
 * Login and register. Either button, when its checks pass, leaves the user flagged as logged in
 * and closes the screen.
 */
public class Activity_login extends AppCompatActivity implements View.OnClickListener {
    public TextInputLayout textInputLayoutEmail, textInputLayoutPassword;
    public TextInputEditText textInputEditTextEmail, textInputEditTextPassword;
    public InputValidation inputValidation;
    public DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("Đăng nhập");
        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        textInputLayoutPassword = findViewById(R.id.textInputLayoutPassword);
        textInputEditTextEmail = findViewById(R.id.textInputEditTextEmail);
        textInputEditTextPassword = findViewById(R.id.textInputEditTextPassword);
        findViewById(R.id.buttonDangnhap).setOnClickListener(this);
        findViewById(R.id.buttonDangky).setOnClickListener(this);
        inputValidation = new InputValidation(this);
        databaseHelper = new DatabaseHelper(this);
    }

    @Override
    public void onClick(View v) {
        // The checks short-circuit in this order, so only the first failing one marks its field,
        // and the password is not checked while the email is empty or malformed.
        if (!inputValidation.isInputEditTextFilled(textInputEditTextEmail, textInputLayoutEmail, "Nhập email")
                || !inputValidation.isInputEditTextEmail(textInputEditTextEmail, textInputLayoutEmail, "Email không hợp lệ")
                || !inputValidation.isInputEditTextFilled(textInputEditTextPassword, textInputLayoutPassword, "Nhập mật khẩu")) {
            return;
        }
        // Only the email is trimmed, so a password with leading or trailing spaces must be typed
        // the same way each time.
        String email = textInputEditTextEmail.getText().toString().trim();
        String password = textInputEditTextPassword.getText().toString();
        // getUser returns a blank User with id 0 when the email is unknown, and both branches test
        // that id instead of null.
        User user = databaseHelper.getUser(email);
        switch (v.getId()) {
            case R.id.buttonDangnhap:
                if (user.getId() == 0 || !user.getPassword().equals(password)) {
                    textInputLayoutPassword.setError("Sai email hoặc mật khẩu");
                    return;
                }
                user.setDangnhap(1);
                databaseHelper.updateUser(user);
                break;
            case R.id.buttonDangky:
                if (user.getId() != 0) {
                    textInputLayoutEmail.setError("Email đã được đăng ký");
                    return;
                }
                // Here user is that blank User, so addUser inserts a new row and the table assigns
                // its id.
                user.setEmail(email);
                user.setPassword(password);
                user.setDangnhap(1);
                databaseHelper.addUser(user);
                break;
        }
        finish();
    }
}
