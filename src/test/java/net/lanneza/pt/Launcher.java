package net.lanneza.pt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import net.lanneza.pt.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app's start, as a device does it: the stub server stands in for the network, Robolectric
 * creates App and launches MainActivity, and the main looper runs until the screen settles. On a
 * first start the database dialog shows; its Download is tapped as a user would, and MainActivity
 * restarts into the home page. The texts on screen are printed and the screen is written to
 * target/screen.png. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The stub server starts first, so App and MainActivity reach it from their very first
        // requests.
        StubServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idleFor(2000);
        // Robolectric keeps the last dialog even after it closes, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== " + dialog.getClass().getSimpleName());
            Device.texts(dialog.getWindow().getDecorView()).forEach(System.out::println);
            dialog.findViewById(R.id.download_btn).performClick();
            // The activity is captured in a final local for the lambda below.
            MainActivity first = controller.get();
            Device.await(() -> shadowOf(first).peekNextStartedActivity() != null);
            // Robolectric does not start the next activity by itself, so the restart intent is
            // taken and launched here.
            Intent restart = shadowOf(first).getNextStartedActivity();
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
            Device.idleFor(3000);
        }
        Activity activity = controller.get();
        System.out.println("== " + activity.getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        Device.texts(screen).forEach(System.out::println);
        // Measured and laid out at 480×800 so the view tree fills the bitmap; real drawing relies
        // on the native graphics mode set on the class.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop().destroy();
    }
}
