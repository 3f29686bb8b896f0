package com.ads;

final class ContentBarHolder {

    final ContentBarView contentBar;

    ContentBarHolder(ContentBarView contentBar) {
        this.contentBar = contentBar;
    }
}
