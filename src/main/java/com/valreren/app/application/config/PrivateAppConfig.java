/*
 * Holder for the "private" part of an app package; it starts as an empty object.
 */
package com.valreren.app.application.config;

import org.json.JSONObject;

public class PrivateAppConfig {
  public JSONObject config = new JSONObject();
}
