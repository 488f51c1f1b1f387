/*
 * Shows a dialog where the user sets a quantity and confirms it. onCreate inflates the layout,
 * sizes the content view from width and routes the yes, plus and minus views to onClick, the
 * single handler for all three. The quantity field's text is the shared state: each click re-reads
 * it into soluong, plus and minus write the adjusted number back, and yes hands the number to the
 * listener and then dismisses.
 */
package brivivo.banme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker dialog. The + and − buttons edit the quantity field, and the yes button reports
 * the value through OnConfirmListener.
 */
public class CartDlg extends Dialog implements
        View.OnClickListener {

    /**
     * Only one of activity and context is assigned, depending on which constructor ran; the other
     * stays null.
     */
    public Activity activity;
    public Context context;
    public Dialog dialog;
    public String color = "#000000";
    public String colorheading = "#333333";
    public String colortitle = "#ff5e00";
    public String colorprice = "#ff5e00";
    public String colorstar = "#ff5e00";
    public String colorpriceold = "#666666";
    public Button no;
    public Button yes;
    public int width = 0;
    /**
     * Overwritten from the field on every click, so assigning it directly does not change what is
     * reported.
     */
    public int soluong = 0;
    public OnConfirmListener onConfirmListener;

    /**
     * This constructor leaves onConfirmListener null. Call setOnConfirmListener before the yes
     * button is pressed.
     */
    public CartDlg(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CartDlg(Context context, OnConfirmListener onConfirmListener) {
        super(context);
        this.context = context;
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addcartdlg);
        // The content view is half of width minus 10, e.g. width 1000 gives 490; width is read
        // only here, so set it before the dialog is first shown.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2 - 10, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout view = findViewById(R.id.contentview);
        view.setLayoutParams(layoutParams);
        yes = findViewById(R.id.btn_yes);
        yes.setOnClickListener(this);
        TextView btncong = findViewById(R.id.btncong);
        btncong.setOnClickListener(this);
        TextView btntru = findViewById(R.id.btntru);
        btntru.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                TextInputEditText editsoluong = findViewById(R.id.editsoluong);

                // The field is parsed again on every click. Empty or non-numeric text counts as 0.
                try {
                    soluong = Integer.parseInt(editsoluong.getText().toString());
                } catch (NumberFormatException e) {
                    soluong = 0;
                }
                // The callback runs before dismiss, while the dialog and its field still exist.
                onConfirmListener.onConfirm(soluong);
                dismiss();
                break;
            case R.id.btncong:
                editsoluong = findViewById(R.id.editsoluong);
                try {
                    soluong = Integer.parseInt(editsoluong.getText().toString());
                } catch (NumberFormatException e) {
                    soluong = 0;
                }
                // A field holding "3" becomes 4, and an empty field becomes 1.
                soluong++;
                editsoluong.setText("" + soluong);
                break;
            case R.id.btntru:
                editsoluong = findViewById(R.id.editsoluong);
                try {
                    soluong = Integer.parseInt(editsoluong.getText().toString());
                } catch (NumberFormatException e) {
                    soluong = 0;
                }
                // This button stops at 0, but a typed negative such as -2 is not above 0 and is
                // written back unchanged.
                if (soluong > 0)
                    soluong--;
                editsoluong.setText("" + soluong);
                break;
            default:
                break;
        }
    }

    //callback trả về số lượng khi bấm nút đồng ý

    public interface OnConfirmListener {
        /**
         * Receives the parsed field value, or 0 when the text was empty or not a number.
         */
        void onConfirm(int soluong);
    }
}
