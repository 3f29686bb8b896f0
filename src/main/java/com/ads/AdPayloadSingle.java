/*
 * Immutable one-value ad payload whose getType returns 0, against 1 for the key/value pair.
 */
package com.ads;

import androidx.annotation.NonNull;

public final class AdPayloadSingle implements AdPayload {
	public final String value;

	public AdPayloadSingle(@NonNull String value) {
		this.value = value;
	}

	@Override
	public final int getType() {
		return 0;
	}

}
