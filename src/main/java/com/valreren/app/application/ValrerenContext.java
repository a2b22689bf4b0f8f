/*
 * Application subclass that builds the database and API managers once and keeps the state of the
 * currently loaded app: preferences, the private and public parts of its package, the App row and
 * its event. Other classes reach it through the static getInstance, and the loadLocal methods fill
 * the configs from the <name>.json file that ApiManager writes.
 */
package com.valreren.app.application;

import android.app.Application;

import com.valreren.app.api.ApiManager;
import com.valreren.app.application.config.AppPreferences;
import com.valreren.app.application.config.PrivateAppConfig;
import com.valreren.app.database.DatabaseManager;
import com.valreren.app.model.App;
import com.valreren.app.model.AppEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

public class ValrerenContext extends Application {
  /**
   * Assigned in onCreate, so getInstance returns null until the application has been created.
   */
  private static ValrerenContext instance;

  private DatabaseManager databaseManager;
  private ApiManager apiManager;
  private AppPreferences appPref;
  private PrivateAppConfig privateAppConfig;
  private JSONObject publicAppConfig;
  private App app;
  private AppEvent currentAppEvent;
  private boolean checkForUpdates, globalMode;

  public static ValrerenContext getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    databaseManager = new DatabaseManager(this);
    apiManager = new ApiManager(this);
    // Called last, after both managers exist, so that a reset drops only the per-app state and
    // keeps the database and API managers.
    doResetContext();
  }

  public void doResetContext() {
    privateAppConfig = new PrivateAppConfig();
    publicAppConfig = new JSONObject();
    app = null;
    currentAppEvent = null;
    // A new wrapper reads the same preferences file, so the stored values are not cleared here.
    appPref = new AppPreferences(this);
    resetCheckForUpdates();
    globalMode = true;
  }

  public DatabaseManager getDatabaseManager() {
    return databaseManager;
  }

  public ApiManager getApiManager() {
    return apiManager;
  }

  public AppPreferences getAppPref() {
    return appPref;
  }

  public void setAppPref(AppPreferences appPref) {
    this.appPref = appPref;
  }

  public void setPrivateAppConfig(PrivateAppConfig privateAppConfig) {
    this.privateAppConfig = privateAppConfig;
  }

  public void resetCheckForUpdates() {
    checkForUpdates = true;
  }

  public void setCurrentAppEvent(AppEvent currentAppEvent) {
    this.currentAppEvent = currentAppEvent;
  }

  public void setApp(App app) {
    this.app = app;
  }

  public void setGlobalMode(boolean globalMode) {
    this.globalMode = globalMode;
  }

  public String getAppButtonColor() {
    // The color comes from the loaded public config; with none loaded, or no button_color key in
    // it, the default is returned.
    return publicAppConfig.optString("button_color", "#3F51B5");
  }

  public boolean isAppDownloaded(String name) {
    // The same file name that ApiManager.downloadApp writes, so a download whose check failed
    // never counts.
    return getFileStreamPath(name + ".json").exists();
  }

  public void loadLocalPrivateAppConfig(String name) {
    privateAppConfig = new PrivateAppConfig();
    // A fresh PrivateAppConfig replaces any earlier one rather than merging into it.
    privateAppConfig.config = readAppPackage(name, "private");
  }

  public void loadLocalPublicAppConfig(String name) {
    publicAppConfig = readAppPackage(name, "public");
  }

  /**
   * Reads the stored package and returns only the named part, "public" or "private".
   */
  private JSONObject readAppPackage(String name, String part) {
    try (Scanner scanner = new Scanner(openFileInput(name + ".json"), "UTF-8")) {
      return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject(part);
    } catch (IOException | JSONException e) {
      // A missing file, broken JSON or a missing part all give an empty object, so callers fall
      // back to defaults.
      return new JSONObject();
    }
  }
}
