/*
 * Stand-in for the VLC engine of org.videolan.android:libvlc-all, whose player is native Android
 * code that cannot load on the JVM. Only the members VlcVideoPlayer calls.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a player's state and sends the engine's events to its listener on the main looper. No
 * picture or sound is decoded: while playing, the time advances with the looper's clock.
 */
public class MediaPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_ENDED = 6;
    private static final int STATE_ERROR = 7;
    private static final long TICK_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private int state = STATE_IDLE;
    private long time = 0;
    private long length = -1;
    private long lastTick;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        handler.removeCallbacks(tick);
        this.media = media;
        state = STATE_IDLE;
        time = 0;
        send(Event.MediaChanged, 0);
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Opens the media off the main thread, then plays it or reports the error.
     */
    public void play() {
        if (media == null || state == STATE_OPENING || state == STATE_PLAYING) return;
        state = STATE_OPENING;
        send(Event.Opening, 0);
        final Media opening = media;
        new Thread(() -> {
            boolean opened = opening.canOpen();
            handler.post(() -> onOpened(opening, opened));
        }).start();
    }

    private void onOpened(Media opened, boolean ok) {
        if (opened != media || state != STATE_OPENING) return;
        if (!ok) {
            state = STATE_ERROR;
            send(Event.EncounteredError, 0);
            return;
        }
        state = STATE_PLAYING;
        send(Event.Playing, 0);
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        time += now - lastTick;
        lastTick = now;
        if (length > 0 && time >= length) {
            time = length;
            state = STATE_ENDED;
            send(Event.EndReached, 0);
            return;
        }
        send(Event.TimeChanged, time);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state != STATE_OPENING && state != STATE_PLAYING) return;
        handler.removeCallbacks(tick);
        state = STATE_PAUSED;
        send(Event.Paused, 0);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (state == STATE_IDLE || state == STATE_STOPPED) return;
        state = STATE_STOPPED;
        time = 0;
        send(Event.Stopped, 0);
    }

    public void release() {
        handler.removeCallbacks(tick);
        listener = null;
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean isSeekable() {
        return length > 0;
    }

    public long getTime() {
        return time;
    }

    public long getLength() {
        return length;
    }

    /**
     * What the engine reports once it has parsed a file; a live stream has none (-1). Tests set it.
     */
    public void setLength(long length) {
        this.length = length;
        send(Event.SeekableChanged, length > 0 ? 1 : 0);
    }

    public void setTime(long time) {
        if (isSeekable()) this.time = Math.min(Math.max(time, 0), length);
    }

    private void send(int type, long value) {
        if (listener != null) listener.onEvent(new Event(type, value));
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int MediaChanged = 1;
        public static final int Opening = 2;
        /**
         * This stub never sends Buffering, PositionChanged, PausableChanged, Vout, ESAdded or
         * ESDeleted, so listeners for these never run here, while libVLC sends them as media loads
         * and plays.
         */
        public static final int Buffering = 3;
        public static final int Playing = 4;
        public static final int Paused = 5;
        public static final int Stopped = 6;
        public static final int EndReached = 7;
        public static final int EncounteredError = 8;
        public static final int TimeChanged = 9;
        public static final int PositionChanged = 10;
        public static final int SeekableChanged = 11;
        public static final int PausableChanged = 12;
        public static final int Vout = 13;
        public static final int ESAdded = 14;
        public static final int ESDeleted = 15;

        public final int type;
        private final long value;

        public Event(int type, long value) {
            this.type = type;
            this.value = value;
        }

        public long getTimeChanged() {
            return value;
        }

        public float getPositionChanged() {
            return value;
        }

        public float getBuffering() {
            return value;
        }

        public boolean getSeekable() {
            return value != 0;
        }

        public boolean getPausable() {
            return value != 0;
        }

        public int getVoutCount() {
            return (int) value;
        }

        public int getEsChangedType() {
            return (int) value;
        }
    }

    private static class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView surfaceView;
        private boolean attached = false;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            surfaceView = videoSurfaceView;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            // The layout listener is ignored and onNewVideoLayout is never called in this stub,
            // while libVLC calls it once the video size is known.
            if (surfaceView == null) return;
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesCreated(this);
        }

        @Override
        public void detachViews() {
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesDestroyed(this);
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * Empty in this stub, while libVLC uses the window size to scale the picture it draws.
         */
        @Override
        public void setWindowSize(int width, int height) {
        }
    }
}
