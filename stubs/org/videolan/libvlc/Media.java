/*
 * Stand-in for the VLC engine of org.videolan.android:libvlc-all, whose player is native Android
 * code that cannot load on the JVM. Only the members VlcVideoPlayer calls.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A media location. Opening it checks that the source is there: a file must exist, a network
 * source must accept a connection.
 */
public class Media {
    private static final int CONNECT_TIMEOUT_MS = 2000;

    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void release() {
    }

    /**
     * Blocking: called off the main thread.
     */
    boolean canOpen() {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        if (uri.getHost() == null) return false;
        int port = uri.getPort();
        if (port < 0) {
            switch (scheme) {
                case "rtsp": port = 554; break;
                case "rtmp": port = 1935; break;
                case "https": port = 443; break;
                default: port = 80;
            }
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
