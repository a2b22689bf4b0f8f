/*
 * SQLiteOpenHelper for the valreren.db database at version 1; it creates the app and app_event
 * tables and hands out repositories bound to the writable database.
 */
package com.valreren.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {

  public DatabaseManager(Context context) {
    super(context, "valreren.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The columns have no declared types, so SQLite stores each value with its own type; id is the
    // only key.
    db.execSQL("CREATE TABLE app (id PRIMARY KEY, name, title, organizer, description, icon, horizontal_photo_url, last_opened)");
    // app_id ties each event to app.id, but no constraint enforces this.
    db.execSQL("CREATE TABLE app_event (app_id, dateFrom, dateTo, timezone)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  public AppRepository getAppRepository() {
    // A new repository on each call; the helper returns the same open database each time once it
    // has opened it.
    return new AppRepository(getWritableDatabase());
  }

  public AppEventRepository getAppEventRepository() {
    return new AppEventRepository(getWritableDatabase());
  }
}
