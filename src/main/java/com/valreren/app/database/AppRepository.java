/*
 * Queries and updates the app table for search lists, single lookups and last-opened stamps.
 */
package com.valreren.app.database;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.valreren.app.model.App;

import net.gcardone.junidecode.Junidecode;

public class AppRepository {
  private final SQLiteDatabase db;

  AppRepository(SQLiteDatabase db) {
    this.db = db;
  }

  public Cursor searchApps(String text) {
    // The _id alias is the column Android's CursorAdapter needs.
    Cursor cursor = db.rawQuery("SELECT rowid AS _id, * FROM app ORDER BY title", null);
    if (text == null) {
      // With no query, the caller gets the live cursor and must close it.
      return cursor;
    }
    text = text.toLowerCase();
    int title = cursor.getColumnIndex("title");
    MatrixCursor result = new MatrixCursor(cursor.getColumnNames());
    while (cursor.moveToNext()) {
      // The title is transliterated to ASCII and lowercased, and the query is only lowercased:
      // "München Motor Show" becomes "munchen motor show", which a query of "MOTOR" matches.
      if (Junidecode.unidecode(cursor.getString(title)).toLowerCase().contains(text)) {
        MatrixCursor.RowBuilder row = result.newRow();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
          // Every value is copied as a string, so App.getAppFromCursor parses last_opened back
          // from text.
          row.add(cursor.getString(i));
        }
      }
    }
    // The source cursor is closed; the returned MatrixCursor belongs to the caller.
    cursor.close();
    return result;
  }

  public App findOneById(String id) {
    Cursor cursor = db.rawQuery("SELECT * FROM app WHERE id = ?", new String[]{id});
    App app = cursor.moveToFirst() ? App.getAppFromCursor(cursor) : null;
    cursor.close();
    return app;
  }

  public void update(App app) {
    // last_opened is stored as epoch milliseconds, or NULL when unset; rows are matched by id.
    db.execSQL("UPDATE app SET name = ?, title = ?, organizer = ?, description = ?, icon = ?, horizontal_photo_url = ?,"
            + " last_opened = ? WHERE id = ?", new Object[]{app.name, app.title, app.organizer, app.description, app.icon,
            app.horizontal_photo_url, app.last_opened == null ? null : app.last_opened.getTime(), app.id});
  }
}
