/*
 * Stand-in for LibVLC's video output (see MediaPlayer, which hands out one that does nothing).
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
        void onSurfacesCreated(IVLCVout vlcVout);
        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoView);
    void addCallback(Callback callback);
    void removeCallback(Callback callback);
    void attachViews();
    void detachViews();
}
