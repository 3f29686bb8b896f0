/*
 * Tries each parser in array order on the same response bytes and returns the first creative or
 * no-fill result. It returns null if no parser matches or the array is empty.
 */
package com.ads;

import androidx.annotation.NonNull;

public final class CreativeParserChain implements ResponseParser {

  @NonNull private final CreativeParser[] parsers;

  public CreativeParserChain(@NonNull CreativeParser[] parsers) {
    this.parsers = parsers;
  }

  @Override
  public final ParseResult parse(byte[] raw) {
    ParseResult result = null;
    Object parsed = null;
    for (CreativeParser parser : parsers) {
      // Each parser decodes the bytes itself, so a later one never gets another parser's object.
      parsed = parser.decode(raw);
      // A parser that cannot decode the bytes is skipped.
      if (parsed == null) continue;
      if (parser.canHandle(parsed)) {
        result = parser.toCreative(parsed);
        if (result != null) break;
      }
      // Also reached when canHandle refuses the data or toCreative returns null, so a parser can
      // still report no fill for data it cannot turn into a creative.
      EmptyResult emptyResult = parser.getNoFill(parsed);
      if (emptyResult != null) {
        result = emptyResult;
        break;
      }
    }
    return result;
  }
}
