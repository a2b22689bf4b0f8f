/*
 * Dialog and button styling helpers.
 */
package com.valreren.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.valreren.app.application.ValrerenContext;

public class UITools {

  public static void alertUser(Context context, String message, boolean cancelable, String title, DialogInterface.OnClickListener onOk) {
    // A null title shows none, and a null onOk only dismisses the dialog.
    new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok, onOk).show();
  }

  /**
   * Applies the current app's button color, so it should run after the public config is loaded;
   * radius and padding are given in dp.
   */
  public static void storeButton(Button button, Context context, int radiusDp, int paddingDp) {
    GradientDrawable background = new GradientDrawable();
    background.setColor(Color.parseColor(ValrerenContext.getInstance().getAppButtonColor()));
    background.setCornerRadius(Tools.dpToPx(context, radiusDp));
    button.setBackground(background);
    int padding = Tools.dpToPx(context, paddingDp);
    button.setPadding(padding, padding, padding, padding);
    button.setTextColor(Color.WHITE);
  }
}
