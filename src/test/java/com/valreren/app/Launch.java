/*
 * Robolectric test that seeds two apps and one event, starts the package's launcher activity,
 * prints each result row's name and dates, and draws the window into target/screen.png;
 * AppActivitiesTest reuses storeApps and rows as its fixture.
 */
package com.valreren.app;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.view.View;
import android.widget.*;

import com.valreren.app.application.ValrerenContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start; see the README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

  /** München's event: 1 June 2027 00:30 to 3 June 23:30, Berlin time. */
  public static void storeApps() {
    SQLiteDatabase db = ValrerenContext.getInstance().getDatabaseManager().getWritableDatabase();
    // Only id, name and title are set, so every other column is NULL.
    db.execSQL("INSERT INTO app (id, name, title) VALUES (?, ?, ?), (?, ?, ?)",
            new Object[]{"par", "paris", "Paris Air Days", "muc", "munich", "München Motor Show"});
    // Values go in the column order app_id, dateFrom, dateTo, timezone; Paris gets no event, so
    // its dates text is empty.
    db.execSQL("INSERT INTO app_event VALUES (?, ?, ?, ?)", new Object[]{"muc", 1811802600000L, 1812058200000L, "Europe/Berlin"});
  }

  public static String rows(ListView list) {
    String rows = "";
    for (int i = 0; i < list.getCount(); i++) {
      // A null convertView makes each row inflate fresh; the row layout must hold R.id.name and
      // R.id.dates.
      View row = list.getAdapter().getView(i, null, list);
      rows += ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.dates)).getText() + "\n";
    }
    return rows;
  }

  @Test
  public void launch() throws Exception {
    storeApps();
    // The activity is resolved from the manifest's launcher entry instead of being named.
    Intent intent = ValrerenContext.getInstance().getPackageManager().getLaunchIntentForPackage("com.valreren.app");
    Activity activity = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    System.out.print(rows(activity.findViewById(R.id.resultsList)));
    View screen = activity.getWindow().getDecorView();
    // NATIVE graphics mode makes drawing produce real pixels; setup() has already laid out the
    // decor view, which gives its size.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
  }
}
