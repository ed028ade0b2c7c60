/*
 * Drives the app from AppStart.start to the main screen, gathers the screen's text from the
 * window's decor view, prints it and saves a PNG of it, then checks that the text holds the
 * company, register and user given by the start.* properties or their defaults.
 */
package zennonex.si.spletsispos.app;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zennonex.si.spletsispos.activities.MainActivity;

/**
 * The start (AppStart) up to the main screen. Also the README's start command:
 * mvn -q -B -ntp test -Dtest=StartTest -Dstart.company=... -Dstart.register=... -Dstart.user=...
 * prints what the screen shows and writes it to start.png (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startReachesHomeWithCompanyRegisterAndUser() throws Exception {
        MainActivity main = AppStart.start();

        View root = main.getWindow().getDecorView();
        String shown = AppStart.screenText(root);
        System.out.println(shown);
        // The PNG is written before the assertion, so a failing start still leaves a picture of
        // what was on screen.
        writePng(root, new File(AppStart.prop("png", "target/start.png")));

        assertTrue(shown, shown.contains(AppStart.prop("company", "Trgovina Lipa d.o.o."))
                && shown.contains(AppStart.prop("register", "Blagajna 1"))
                && shown.contains(AppStart.prop("user", "Ana Novak")));
    }

    private static void writePng(View root, File file) throws Exception {
        // Width and height are kept at 1 or more because Bitmap.createBitmap rejects a zero size,
        // as for a view that was never laid out.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
