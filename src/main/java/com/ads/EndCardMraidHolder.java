package com.ads;

final class EndCardMraidHolder {

    final EndCardView endCard;

    EndCardMraidHolder(EndCardView endCard) {
        this.endCard = endCard;
    }
}
