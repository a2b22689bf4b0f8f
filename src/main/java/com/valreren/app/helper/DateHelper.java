/*
 * Formats a date with a pattern in a given time zone.
 */
package com.valreren.app.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

  public static String formatDate(Context context, Date date, String pattern, String timezone) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    // The same instant can fall on a different calendar day per zone; Java maps an unknown zone ID
    // to GMT.
    format.setTimeZone(TimeZone.getTimeZone(timezone));
    return format.format(date);
  }
}
