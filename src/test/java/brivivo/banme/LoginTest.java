package brivivo.banme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void shop() throws Exception {
        Shop.serve("stubs/shop.tsv");
    }

    private static Activity_login fill(Activity_login login, String email, String password) {
        ((EditText) login.findViewById(R.id.textInputEditTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.textInputEditTextPassword)).setText(password);
        return login;
    }

    private static Activity_login loginScreen() {
        return Robolectric.buildActivity(Activity_login.class).setup().get();
    }

    private static CharSequence error(Activity_login login, int layout) {
        return ((TextInputLayout) login.findViewById(layout)).getError();
    }

    @Test
    public void registerFromTheDrawerThenSeeTheAccountAndLogOut() throws Exception {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertFalse(drawer.findItem(R.id.navthong_tintk).isVisible());
        drawer.performIdentifierAction(R.id.navdang_nhap, 0);
        Activity_login login = Robolectric.buildActivity(Activity_login.class, shadowOf(home).getNextStartedActivity()).setup().get();
        fill(login, "an@example.com", "bimat").findViewById(R.id.buttonDangky).performClick();
        assertTrue(login.isFinishing());

        controller.pause().resume();
        assertEquals("Thoát", drawer.findItem(R.id.navdang_nhap).getTitle());
        assertTrue(drawer.findItem(R.id.navthong_tintk).isVisible() && drawer.findItem(R.id.navgio_hang).isVisible());
        drawer.performIdentifierAction(R.id.navthong_tintk, 0);
        Activity_account account = Robolectric.buildActivity(Activity_account.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Thông tin tài khoản", account.getTitle());
        assertEquals("an@example.com", ((TextView) account.findViewById(R.id.textEmail)).getText().toString());

        drawer.performIdentifierAction(R.id.navdang_nhap, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bạn đã thoát thành công!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Đăng nhập", drawer.findItem(R.id.navdang_nhap).getTitle());
        assertFalse(drawer.findItem(R.id.navthong_tintk).isVisible() || drawer.findItem(R.id.navgio_hang).isVisible());

        Activity_login again = fill(loginScreen(), "an@example.com", "bimat");
        again.findViewById(R.id.buttonDangnhap).performClick();
        assertTrue(again.isFinishing());
        controller.pause().resume();
        assertEquals("Thoát", drawer.findItem(R.id.navdang_nhap).getTitle());
    }

    @Test
    public void wrongPasswordTakenEmailAndMalformedEmailShowTheirErrors() {
        fill(loginScreen(), "an@example.com", "bimat").findViewById(R.id.buttonDangky).performClick();

        Activity_login wrong = fill(loginScreen(), "an@example.com", "sai");
        wrong.findViewById(R.id.buttonDangnhap).performClick();
        assertEquals("Sai email hoặc mật khẩu", error(wrong, R.id.textInputLayoutPassword));
        assertFalse(wrong.isFinishing());

        Activity_login taken = fill(loginScreen(), "an@example.com", "khac");
        taken.findViewById(R.id.buttonDangky).performClick();
        assertEquals("Email đã được đăng ký", error(taken, R.id.textInputLayoutEmail));
        assertFalse(taken.isFinishing());

        Activity_login malformed = fill(loginScreen(), "an@example", "bimat");
        malformed.findViewById(R.id.buttonDangnhap).performClick();
        assertEquals("Email không hợp lệ", error(malformed, R.id.textInputLayoutEmail));
        Activity_login noPassword = fill(loginScreen(), "binh@example.com", " ");
        noPassword.findViewById(R.id.buttonDangky).performClick();
        assertEquals("Nhập mật khẩu", error(noPassword, R.id.textInputLayoutPassword));
        assertFalse(malformed.isFinishing() || noPassword.isFinishing());
    }
}
