/*
 * Fetches an app package as JSON from the api_url resource plus "apps/<name>" and checks it, then
 * stores it as <name>.json in private app storage. ValrerenContext later reads that same file to
 * find out whether a package is downloaded and to load its parts.
 */
package com.valreren.app.api;

import android.content.Context;

import com.valreren.app.R;
import com.valreren.app.api.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class ApiManager {
  private final Context context;
  private String token;

  public ApiManager(Context context) {
    this.context = context;
  }

  public void deleteToken() {
    token = null;
  }

  public JSONObject downloadApp(String name) throws ApiException {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.api_url) + "apps/" + name).openConnection();
      // Any status other than 200 fails before the body is read, giving a message such as "The
      // server answered 404 for paris".
      if (connection.getResponseCode() != 200) {
        throw new ApiException("The server answered " + connection.getResponseCode() + " for " + name);
      }
      // The \A delimiter makes the whole stream a single token, so next() returns the full body.
      Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
      String body = scanner.hasNext() ? scanner.next() : "";
      scanner.close();
      JSONObject appPackage = new JSONObject(body);
      // Both parts must exist, or getJSONObject throws and nothing is written, so a partial
      // package never counts as downloaded.
      appPackage.getJSONObject("public");
      appPackage.getJSONObject("private");
      try (FileOutputStream out = context.openFileOutput(name + ".json", Context.MODE_PRIVATE)) {
        out.write(body.getBytes("UTF-8"));
      }
      return appPackage;
    } catch (IOException | JSONException e) {
      // Network and JSON failures reach callers as a single checked type that carries only the
      // message.
      throw new ApiException(e.getMessage());
    }
  }
}
