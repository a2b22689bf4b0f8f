/*
 * Activity that shows the load_app intent extra as plain text, colored with the current app's
 * button color.
 */
package com.valreren.app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.valreren.app.application.ValrerenContext;

public class MainActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView name = new TextView(this);
    name.setText(getIntent().getStringExtra("load_app"));
    // Color.parseColor throws IllegalArgumentException on a malformed color string from the public
    // config.
    name.setTextColor(Color.parseColor(ValrerenContext.getInstance().getAppButtonColor()));
    setContentView(name);
  }
}
