/*
 * Reads an app's event from the app_event table into an AppEvent.
 */
package com.valreren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valreren.app.model.AppEvent;

import java.util.Date;

public class AppEventRepository {
  private final SQLiteDatabase db;

  AppEventRepository(SQLiteDatabase db) {
    this.db = db;
  }

  public AppEvent findOneByAppId(String appId) {
    // The table has no key, so several rows may share an app_id; only the first row returned is
    // used.
    Cursor cursor = db.rawQuery("SELECT dateFrom, dateTo, timezone FROM app_event WHERE app_id = ?", new String[]{appId});
    // Stays null when the app has no event row.
    AppEvent appEvent = null;
    if (cursor.moveToFirst()) {
      appEvent = new AppEvent();
      // Dates are stored as epoch milliseconds.
      appEvent.dateFrom = new Date(cursor.getLong(0));
      appEvent.dateTo = new Date(cursor.getLong(1));
      appEvent.timezone = cursor.getString(2);
    }
    cursor.close();
    return appEvent;
  }
}
