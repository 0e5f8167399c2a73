/*
 * Builds the launcher's intent from the package manager, drives the activity through Robolectric's
 * lifecycle, then copies the window into a bitmap whose copy finishes only once the main looper is
 * idled.
 */
package zennevik.talkingstopwatchlite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER intent, the manifest's
 * application, the activity brought to resumed, and a picture of the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("robolectric.screenshot.hwrdr.native", "true");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zennevik.talkingstopwatchlite");
        // setup() runs the lifecycle through resume and makes the window visible, so the decor
        // view has a measured size below.
        UltrachronLite activity = Robolectric.buildActivity(UltrachronLite.class, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof UcLiteApplication);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), picture, result -> { }, new Handler(Looper.getMainLooper()));
        // Runs the tasks queued on the main looper, so the copy is done before the bitmap is
        // written.
        shadowOf(Looper.getMainLooper()).idle();
        // The relative path resolves against the working directory, and the target directory must
        // already exist or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
