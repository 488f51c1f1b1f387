/*
 * Collects one search key; the button's listener validates it with InputValidation and hands it to
 * Activity_ketquatimkiem through an Intent extra.
 */
package brivivo.banme;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import brivivo.banme.Model.InputValidation;

/**
 * The search screen. A filled key opens the results screen with the trimmed text under "key".
 */
public class Activity_timkiem extends AppCompatActivity {
    public TextInputLayout textInputLayoutKey;
    public TextInputEditText textInputEditTextKey;
    public InputValidation inputValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timkiem);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle("Tìm kiếm");
        // Created before the listener is attached, since the click handler uses it.
        inputValidation = new InputValidation(this);
        textInputLayoutKey = findViewById(R.id.textInputLayoutKey);
        textInputEditTextKey = findViewById(R.id.textInputEditTextKey);
        Button button = findViewById(R.id.buttonTimkiem);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unfilled key gets its error message from InputValidation on the layout, and
                // no activity starts.
                if (!inputValidation.isInputEditTextFilled(textInputEditTextKey, textInputLayoutKey, "Nhập từ khóa")) {
                    return;
                }
                Intent i = new Intent(Activity_timkiem.this, Activity_ketquatimkiem.class);
                // Trimmed here, so surrounding spaces never reach the results screen.
                i.putExtra("key", textInputEditTextKey.getText().toString().trim());
                startActivity(i);
            }
        });
    }
}
