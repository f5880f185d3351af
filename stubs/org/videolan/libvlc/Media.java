/*
 * Stand-in for LibVLC's Media: the address of what is to be played, from a Uri or a plain string.
 * It holds nothing native, so releasing it frees nothing.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    final String address;

    public Media(LibVLC libVLC, Uri uri) {
        address = String.valueOf(uri);
    }

    public Media(LibVLC libVLC, String path) {
        address = path;
    }

    public void release() {
    }
}
