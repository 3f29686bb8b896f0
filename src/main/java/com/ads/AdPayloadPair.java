/*
 * Immutable key/value ad payload whose getType returns 1, which sets it apart from the
 * single-value payload's 0.
 */
package com.ads;

import androidx.annotation.NonNull;

public final class AdPayloadPair implements AdPayload {
	public final String key;
	public final String value;

	public AdPayloadPair(@NonNull String key, @NonNull String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final int getType() {
		return 1;
	}

}
