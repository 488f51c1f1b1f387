package brivivo.banme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, for a person to look at (README): the manifest's launcher activity on a
 * phone-sized screen against the shop stand-in with its shipped data. It prints the texts shown
 * and the drawer's entries, and writes target/start.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Shop.serve("stubs/shop.tsv");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final ViewGroup suggested = (ViewGroup) activity.findViewById(R.id.sanphamdenghicolumn);
        Shop.until(() -> suggested.getChildCount() > 0);
        long images = System.currentTimeMillis() + 3000;
        Shop.until(() -> System.currentTimeMillis() > images);

        View window = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + ": " + activity.getTitle());
        System.out.print(Shop.texts(window));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        System.out.println("== drawer");
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).isVisible()) System.out.println(drawer.getItem(i).getTitle());
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }
}
