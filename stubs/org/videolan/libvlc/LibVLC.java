/*
 * Stand-in for the VLC engine of org.videolan.android:libvlc-all, whose player is native Android
 * code that cannot load on the JVM. Only the members VlcVideoPlayer calls.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/**
 * The engine instance players and media are made from.
 */
public class LibVLC {
    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void release() {
    }
}
