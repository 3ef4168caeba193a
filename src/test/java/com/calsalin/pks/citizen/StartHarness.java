/*
 * Runs the launcher screen once as it would start on a device. The services are started; location
 * and storage permissions are granted; MainActivity is taken through create to resume; and once
 * the map reports loaded, the window is drawn into target/start-screen.png and its visible texts
 * are printed. NATIVE graphics mode makes drawing produce real pixels in the bitmap.
 */
package com.calsalin.pks.citizen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's harness (README "Start"): does the host's part only. It starts the services
 * stand-in, takes the launcher activity to resumed with location permission granted, lets the map
 * load, writes a screenshot of the window and prints the visible texts. Surefire leaves it out of
 * the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {
    @Test
    public void start() throws Exception {
        Host.services();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        final MapView mapView = activity.findViewById(R.id.mapView);
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED);
        // 1.5 s of real time passes after the map loads, for work finishing off the main thread,
        // before the window is drawn.
        Thread.sleep(1500);
        Host.waitFor(() -> true);

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, so an unlaid-out root still gets
        // a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, and Android ignores the quality value of 100 for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        System.out.println("Visible texts:");
        printTexts(root);
    }

    /**
     * Skips any view that is not VISIBLE, together with its whole subtree. A TextView is printed
     * only if part of it is on screen, as its text, or, when the text is empty, as its hint after
     * "(hint) ". Each line is indented by two spaces.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                System.out.println("  " + t);
            } else if (h != null && h.length() > 0) {
                System.out.println("  (hint) " + h);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
