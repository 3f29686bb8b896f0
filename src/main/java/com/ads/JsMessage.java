package com.ads;

import androidx.annotation.NonNull;

public final class JsMessage implements AdPayload {

    public final String placementId;

    public JsMessage(@NonNull String placementId) {
        this.placementId = placementId;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
