/*
 * Model of one app table row, built from a cursor by column name.
 */
package com.valreren.app.model;

import android.database.Cursor;

import java.util.Date;

public class App {
  public String id, name, title, organizer, description, icon, horizontal_photo_url;
  public Date last_opened;

  /**
   * Works with both a SQLite cursor and the all-string MatrixCursor from searchApps.
   */
  public static App getAppFromCursor(Cursor cursor) {
    App app = new App();
    app.id = get(cursor, "id");
    app.name = get(cursor, "name");
    app.title = get(cursor, "title");
    app.organizer = get(cursor, "organizer");
    app.description = get(cursor, "description");
    app.icon = get(cursor, "icon");
    app.horizontal_photo_url = get(cursor, "horizontal_photo_url");
    String lastOpened = get(cursor, "last_opened");
    // Text holding epoch milliseconds becomes a Date; NULL stays null.
    app.last_opened = lastOpened == null ? null : new Date(Long.parseLong(lastOpened));
    return app;
  }

  private static String get(Cursor cursor, String column) {
    // Throws IllegalArgumentException if the cursor lacks the column.
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }
}
