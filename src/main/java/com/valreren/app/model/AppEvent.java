/*
 * Event dates and time zone ID for an app, filled by AppEventRepository.
 */
package com.valreren.app.model;

import java.util.Date;

public class AppEvent {
  public Date dateFrom, dateTo;
  public String timezone;
}
