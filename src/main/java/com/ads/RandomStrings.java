package com.ads;

import java.util.Random;

public final class RandomStrings {

  /**
   * Loop runs count + 1 times, so the result has count + 1 letters; nextInt(25) yields only 'a'
   * through 'y'.
   */
  public static String randomLowercase(int count) {
    Random r = new Random();
    StringBuilder sb = new StringBuilder();
    for (int i1 = 0; i1 <= count; i1++) {
      sb.append((char) (r.nextInt(25) + 'a'));
    }

    return sb.toString();
  }
}
