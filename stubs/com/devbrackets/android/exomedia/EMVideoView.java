/*
 * Stand-in for ExoMedia's EMVideoView, a video view over a player that is not rebuilt here: the
 * platform VideoView does the work, with the two members the app adds to it. It decodes nothing,
 * so the video it is given has a plain nominal length of one hour.
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class EMVideoView extends VideoView {

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDefaultControls() {
    }

    public void release() {
        stopPlayback();
    }

    @Override
    public int getDuration() {
        return 60 * 60 * 1000;
    }
}
