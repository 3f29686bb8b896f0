package com.ads;

/**
 * Represent empty result. Use instead null in parsing creative chain indicate empty result.
 */
public final class EmptyResult implements ParseResult {
}
