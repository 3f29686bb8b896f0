package com.ads;

import androidx.annotation.NonNull;

public final class JsMessage implements AdPayload {

    public final String phoneNumber;

    public JsMessage(@NonNull String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
