/*
 * Declares a final unchecked exception that, having only the implicit constructor, carries no
 * message or cause.
 */
package com.ads;

public final class FatalAdException extends RuntimeException {
}
