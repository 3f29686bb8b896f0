package com.ads;

import java.io.Serializable;

/**
 * There are two cases for AdPayload:
 * 1) AdPayloadSingle: one value
 * 2) AdPayloadPair: two values
 */
public interface AdPayload extends Serializable {
	/**
	 * Returns 0 for AdPayloadSingle and 1 for AdPayloadPair; callers branch on this value.
	 */
	int getType();
}
