/*
 * Launches each screen in its own test: launch grants every permission the syderen.dog package
 * requests, builds the activity through its lifecycle and idles the main looper, prints the title
 * and each visible non-empty text, and draws the decor view into a bitmap written under target as
 * a PNG named after the screen's class. The NATIVE graphics mode lets that drawing produce real
 * pixels.
 */
package syderen.dog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README: Robolectric plays the phone. Each launcher screen of the
 * manifest is started in a fresh app, its texts and buttons are printed and a picture of it is
 * written to target/screen-NAME.png. The manifest's permissions are granted, as a user would
 * allow them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreens {

    @Test
    public void board() throws Exception {
        launch(DogSpielbrettActivity.class);
    }

    @Test
    public void localGame() throws Exception {
        launch(syderen.dog.dev.DeveloperActivity.class);
    }

    @Test
    public void hostGame() throws Exception {
        launch(syderen.bt.HostBTActivity.class);
    }

    @Test
    public void joinGame() throws Exception {
        launch(syderen.bt.ClientBTActivity.class);
    }

    private static void launch(Class<? extends Activity> screen) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The permissions come from the package info, so the grant follows whatever the manifest
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            pm.getPackageInfo("syderen.dog", PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
        print(root);
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; the stream is
        // closed either way.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // TextView subclasses such as Button are printed under their own class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
