/*
 * Static helpers for tinting, density conversion, capitalizing words and checking the network.
 */
package com.valreren.app.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

public class Tools {

  public static void applyColor(ImageView image, int color) {
    // SRC_IN keeps the image's alpha and replaces its colors, tinting the icon's shape.
    image.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  public static int dpToPx(Context context, int dp) {
    // 8 dp at density 1.5 gives 12 px.
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  /**
   * Uppercases the first character and every character after a space: "paris air days" gives
   * "Paris Air Days", and other letters keep their case.
   */
  public static String wordFirstCap(String text) {
    StringBuilder result = new StringBuilder(text);
    for (int i = 0; i < result.length(); i++) {
      if (i == 0 || result.charAt(i - 1) == ' ') {
        result.setCharAt(i, Character.toUpperCase(result.charAt(i)));
      }
    }
    return result.toString();
  }

  public static boolean existConnection(Context context) {
    NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    // No active network counts as disconnected.
    return network != null && network.isConnected();
  }
}
