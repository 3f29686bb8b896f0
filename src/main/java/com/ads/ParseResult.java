package com.ads;

/**
 * Represent result of calling parse method of {@link ResponseParser}
 * Can be real creative object or something else, for example {@link EmptyResult}
 */
public interface ParseResult {
}
