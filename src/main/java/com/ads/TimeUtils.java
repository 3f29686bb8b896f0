/*
 * Converts between clock-style durations and text. parseDuration reads H:M:S with an optional part
 * after a dot into milliseconds, and formatDuration writes a number of seconds as HH:MM:SS, MM:SS
 * or SSs.
 */
package com.ads;

import androidx.annotation.NonNull;

import java.util.StringTokenizer;

public final class TimeUtils {

  public static long parseDuration(@NonNull String timeString) {
    if (timeString.equals("")) {
      return 0;
    }

    // All three colon-separated fields are required; with fewer, nextToken throws
    // NoSuchElementException. Example: "01:02:03.250" gives 3600000 + 120000 + 3000 + 250 =
    // 3723250 ms.
    StringTokenizer st = new StringTokenizer(timeString, ":");
    String hours = st.nextToken();
    String minutes = st.nextToken();
    String secondsString = st.nextToken();
    String millis = "0";
    if (secondsString.contains(".")) {
      st = new StringTokenizer(secondsString, ".");
      secondsString = st.nextToken();
      millis = st.nextToken();
    }
    return Long.parseLong(hours) * 3600 * 1000
        + Long.parseLong(minutes) * 60 * 1000
        + Long.parseLong(secondsString) * 1000
        + Long.parseLong(millis);
  }

  public static String formatDuration(long seconds) {
    StringBuilder sec = new StringBuilder(Integer.toString((int) (seconds % 60)));
    StringBuilder min = new StringBuilder(Integer.toString((int) ((seconds % 3600) / 60)));
    StringBuilder hrs = new StringBuilder(Integer.toString((int) (seconds / 3600)));
    // Pads each field to two digits; hours of 100 or more keep all their digits.
    for (int i = 0; i < 2; i++) {
      if (sec.length() < 2) {
        sec.insert(0, "0");
      }
      if (min.length() < 2) {
        min.insert(0, "0");
      }
      if (hrs.length() < 2) {
        hrs.insert(0, "0");
      }
    }

    // Example: 3725 seconds gives 01:02:05, 125 gives 02:05, and 5 gives 05s.
    if (!hrs.toString().equals("00")) {
      return hrs + ":" + min + ":" + sec;
    } else if (hrs.toString().equals("00") && !min.toString().equals("00")) {
      return min + ":" + sec;
    } else {
      return sec + "s";
    }
  }
}
