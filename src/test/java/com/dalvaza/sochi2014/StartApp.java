/*
 * Runs the app from its launcher icon under Robolectric against a new Device and its local
 * backend, prints the class name of the activity it settles on and that screen's visible texts,
 * then draws the decor view into a PNG. It works as a JUnit test, or through main, which drives
 * JUnitCore itself.
 */
package com.dalvaza.sochi2014;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the backend replacement and the launcher under Robolectric; prints what
 * the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs the class with the RobolectricTestRunner named on it, so main needs no
        // setup of its own.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a script can act on the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // try-with-resources stops the backend even when launching or drawing throws.
        try (Device device = new Device()) {
            Activity activity = device.launch();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println(device.screenText());
            View screen = activity.getWindow().getDecorView();
            // The class's native graphics mode makes draw paint real pixels; the bitmap takes the
            // decor view's size, which launch has already laid out.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Written: " + png.getAbsolutePath());
        }
    }
}
