/*
 * Stand-in for the VLC engine of org.videolan.android:libvlc-all, whose player is native Android
 * code that cannot load on the JVM. Only the members VlcVideoPlayer calls.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * The video output of a MediaPlayer: the surface it draws into.
 */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);

    void detachViews();

    boolean areViewsAttached();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void setWindowSize(int width, int height);

    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                              int sarNum, int sarDen);
    }
}
