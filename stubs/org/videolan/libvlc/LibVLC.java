/*
 * Stand-in for LibVLC (org.videolan.libvlc), the native video renderer, which is not rebuilt here.
 * It keeps only what the app calls: options, the hardware-acceleration listener and release().
 */
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {

    public interface HardwareAccelerationError {
        void eventHardwareAccelerationError();
    }

    final ArrayList<String> options;
    HardwareAccelerationError hardwareAccelerationError;

    public LibVLC(ArrayList<String> options) {
        this.options = options;
    }

    public void setOnHardwareAccelerationError(HardwareAccelerationError error) {
        hardwareAccelerationError = error;
    }

    public void release() {
    }
}
