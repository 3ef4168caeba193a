/*
 * Static helpers for screen work. They read the default display's metrics from the window service,
 * compute the smaller screen side in density-independent pixels, load a drawable resource as a
 * BitmapDrawable, and scale a value with rounding. getMinDp builds on getDisplayMetrics, and the
 * other helpers stand alone.
 */
package com.esri.arcgisruntime.internal.events;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * A class with static methods.
 */
public final class DisplayUtils {

  /**
   * Gets the display metrics of the device's screen.
   *
   * @param context Used to locate the system's window service.
   * @return Returns the display metrics corresponding to the device under which the application is running.
   */
  public static DisplayMetrics getDisplayMetrics(Context context) {
    android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    // The metrics are those of the default display, filled into a fresh DisplayMetrics.
    wm.getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  /**
   * Gets the minimum (height or width, which ever is smaller) of the device's
   * screen in density independent pixel units.
   *
   * @param context Used to locate the system's window service.
   * @return Returns the minimum of either the width or the height of the device under which the
   * application is running in density independent pixel units.
   */
  public static float getMinDp(Context context) {
    DisplayMetrics dm = getDisplayMetrics(context);
    // Pixels are divided by the density factor. For example, a 1080 by 1920 pixel screen at
    // density 3.0 gives min(1080, 1920) / 3.0 = 360.
    return Math.min(dm.widthPixels, dm.heightPixels)/dm.density;
  }

  /**
   * Gets a bitmap drawable matching the resource id passed to it.
   *
   * @param context    Used to access the resources and the theme.
   * @param resourceId The resource id to look for in the drawables.
   * @return Returns the bitmap drawable, or null if the drawable is not a bitmapdrawable.
   */
  @TargetApi(21)
  public static BitmapDrawable getBitmapDrawable(Context context, int resourceId)
  {
    // On API 21 and above the drawable is resolved with the context's theme, and older versions
    // use the one-argument overload. Both branches return null for any drawable that is not a
    // BitmapDrawable.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
      android.graphics.drawable.Drawable d = context.getResources().getDrawable(resourceId, context.getTheme());
      return d instanceof BitmapDrawable ? (BitmapDrawable)d : null;
    }
    else {
      android.graphics.drawable.Drawable d = context.getResources().getDrawable(resourceId);
      return d instanceof BitmapDrawable ? (BitmapDrawable)d : null;
    }
  }

  /**
   * Scales a value and rounds the result half away from zero.
   * @param value The value to scale.
   * @param scaleFactor The scale factor.
   * @return Returns the scaled and rounded value.
   */
  public static int scaleAndRound(float value, double scaleFactor) {
    // Half is added in the direction of the product's sign, and the cast then truncates.
    // For example, 2.5 * 1.5 = 3.75 becomes 4.25 and then 4, and -1.7 * 2 = -3.4 becomes -3.9 and
    // then -3.
    return (int) (value * scaleFactor + Math.signum(value * scaleFactor) * 0.5);
  }
}
