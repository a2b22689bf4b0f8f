/*
 * Wraps the private "app_preferences" SharedPreferences file.
 */
package com.valreren.app.application.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
  private final SharedPreferences preferences;

  public AppPreferences(Context context) {
    preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
  }

  public void reset() {
    // apply() writes the cleared state to disk asynchronously.
    preferences.edit().clear().apply();
  }
}
