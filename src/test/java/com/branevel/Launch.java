package com.branevel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=Launch): the backend stand-in with the sample
 * data, user 1001 signed in, the app started from its launcher. Prints the screen it lands on
 * with its texts and saves a picture of it to target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestCase {

    @Test
    public void launch() throws Exception {
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.branevel"));
        Activity activity = start(nextStartedActivity());
        while (nextStartedActivityPeek() != null) {
            activity = start(nextStartedActivity());
        }
        final View screen = activity.getWindow().getDecorView();
        waitUntil(() -> texts(screen).contains("工单号：GD20200110"));
        for (int i = 0; i < 100; i++) { // let the images come in and fade in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("Landed on " + activity.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap)); // starts the images' fade-in, which ends within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launch.png");
    }

    private static Object nextStartedActivityPeek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
