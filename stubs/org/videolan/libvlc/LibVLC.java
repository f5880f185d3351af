/*
 * Stand-in for LibVLC (org.videolan.libvlc), the native video renderer, which is not rebuilt here.
 * It has only what the app calls, and as nothing is decoded there is no hardware error to report.
 * Once released, no player made from it can play.
 */
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {
    boolean released;

    public interface HardwareAccelerationError {
        void eventHardwareAccelerationError();
    }

    public LibVLC(ArrayList<String> options) {
    }

    public void setOnHardwareAccelerationError(HardwareAccelerationError error) {
    }

    public void release() {
        released = true;
    }
}
