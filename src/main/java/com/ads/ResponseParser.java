/*
 * Turns raw response bytes into a ParseResult; CreativeParserChain implements it and returns null
 * when no parser matches.
 */
package com.ads;

public interface ResponseParser {

  ParseResult parse(byte[] bytes);
}
