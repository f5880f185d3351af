/*
 * Stand-in for LibVLC's MediaPlayer, a renderer that is not rebuilt here. It records and prints
 * each address it is asked to play (played, in order), keeps the time it is set to and reports
 * Event.Playing to its listener on play(). It decodes nothing, so pausing and stopping have nothing
 * to halt, the time moves only when set, and a media it is given has a plain nominal length of one
 * hour (0 before any). A released player, or one whose LibVLC is released, can't play: play()
 * then throws IllegalStateException, as the native one fails.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static class Event {
        public static final int Playing = 260;
        public static final int EncounteredError = 266;
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    /**
     * Every address played in this process, in order.
     */
    public static final List<String> played = new ArrayList<>();

    final LibVLC libVLC;
    boolean released;
    Media media;
    EventListener listener;
    long time;
    /**
     * Nothing is drawn, so the video output has nothing to do.
     */
    final IVLCVout vout = new IVLCVout() {
        public void setVideoView(SurfaceView videoView) {
        }

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public void attachViews() {
        }

        public void detachViews() {
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    public void play() {
        if (released || libVLC.released) {
            throw new IllegalStateException("released");
        }
        played.add(media.address);
        System.out.println("LibVLC stand-in plays " + media.address);
        listener.onEvent(new Event(Event.Playing));
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLength() {
        return media == null ? 0 : 60 * 60 * 1000;
    }
}
