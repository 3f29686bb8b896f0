/*
 * Builds strings of random lowercase letters using a new java.util.Random on each call; a count of
 * zero or less gives an empty string.
 */
package com.ads;

import java.util.Random;

public final class RandomStrings {

  /**
   * Returns count letters, each 'a' through 'z'.
   */
  public static String randomLowercase(int count) {
    Random r = new Random();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) {
      sb.append((char) (r.nextInt(26) + 'a'));
    }

    return sb.toString();
  }
}
