/*
 * Plays a live stream inside a FrameLayout holding a SurfaceView and a hidden label, using a
 * libVLC MediaPlayer built on one process-wide LibVLC that is shared by reference count.
 * createChildView builds the views and calls createPlayer, which binds the surface as VLC's video
 * output. VLC reports the video geometry through onNewVideoLayout and the host reports its size
 * through setLayoutParams; both feed updateVideoSurfaces, which sizes the surface. Player events
 * reach MyPlayerListener, which keeps the playback time and the stillTryingToPlay flag that
 * isPlayerPlaying and putOnError use to choose between ignoring an error and switching URL to
 * retry. createChildView must run before the play, show and layout methods, because they
 * dereference mMediaPlayer and the views.
 */
package com.zalsatix;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.eventbrowser.livestream.VideoUtils.BaseVideoPlayer;
import com.zalsatix.eventbrowser.livestream.VideoUtils.MultiVideoManager;
import com.zalsatix.model.LiveStream;
import com.zalsatix.view.IliBaseVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * A video player based on VLC
 */
public class VlcVideoPlayer extends BaseVideoPlayer implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {
    private static final String TAG = VlcVideoPlayer.class.getSimpleName();

    /**
     * Scaling modes selected through CURRENT_SIZE by the switch in updateVideoSurfaces.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;
    private static final int DISPLAY_HALF_HALF = 1;
    private static final int DISPLAY_NORMAL = 2;
    private static final int DISPLAY_OFF_GRID = 3;
    private static final int DISPLAY_DEBUGGING = 3;

    // Player states as returned by MediaPlayer.getPlayerState()
    private static final int VLC_STATE_IDLE_CLOSE = 0;
    /**
     * Values compared with getPlayerState() in putOnError; a state with no constant here falls to
     * the default branch and is handled like playing.
     */
    private static final int VLC_STATE_OPENING = 1;
    private static final int VLC_STATE_PLAYING = 3;
    private static final int VLC_STATE_PAUSED = 4;
    private static final int VLC_STATE_STOPPING = 5;
    private static final int VLC_STATE_ENDED = 6;
    private static final int VLC_STATE_ERROR = 7;

    /**
     * Codes that onComplete and the EncounteredError event pass to putOnError; they reach the log
     * and the comparison there, and neither one equals the value tested in it.
     */
    private static final int VLC_ENDED = -7613;
    private static final int VLC_ENCOUNTERED_ERROR = -3667;

    /**
     * Options handed to the LibVLC constructor in initializeVlcLib, built once by the static
     * initializer.
     */
    private static final ArrayList<String> VLCLIB_OPTIONS;

    static {
        VLCLIB_OPTIONS = new ArrayList<>();
        VLCLIB_OPTIONS.add("--aout=opensles");
        VLCLIB_OPTIONS.add("--audio-time-stretch");
        VLCLIB_OPTIONS.add("--vout=android_display");
        VLCLIB_OPTIONS.add("-vvv");
    }

    /**
     * Static, so one scaling mode is shared by every player in the process.
     */
    private static int CURRENT_SIZE = SURFACE_BEST_FIT;

    private FrameLayout mVideoFrame;
    private SurfaceView mVideoSurface;
    /**
     * The listener holds this player only weakly, so pending native events do not keep a discarded
     * player alive.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);
    private boolean mViewIsAdded = false;
    private TextView mTextView;
    /**
     * Set by startPlayer and by opening, buffering and stream-change events; cleared when time
     * advances and on pause, stop, end or error. While it is set, isPlayerPlaying reports true and
     * putOnError returns early.
     */
    private boolean stillTryingToPlay = false;

    // video ratios
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    /**
     * Sample aspect ratio from VLC as numerator/denominator; equal values, including 0/0 before
     * any layout, are treated as square pixels.
     */
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;

    // Save for change caused by relayout of parent layout
    private int lastParentWidth = 0;
    /**
     * Parent layout-param sizes from the previous setLayoutParams call; the surface is resized
     * only when they differ.
     */
    private int lastParentHeight = 0;

    /**
     * Shareable object for multiple VLC players
     */
    private static LibVLC libvlc = null;
    /**
     * Number of players holding libvlc: createPlayer adds one, releasePlayer removes one, and the
     * library is released at zero.
     */
    private static int libvlcReferences = 0;

    private MediaPlayer mMediaPlayer;

    private boolean wasPlayingOnPause;
    /**
     * Last playback time from TimeChanged events; onComplete resets it to 0 and getCurrentPosition
     * returns it.
     */
    private long time;

    /**
     * Counts a reference even when the library already exists. Being synchronized, two players
     * created at once cannot both construct a LibVLC. The application context keeps the library
     * from being tied to one activity.
     */
    private static synchronized void initializeVlcLib() {
        libvlcReferences += 1;
        if (libvlc != null) {
            return;
        }
        Context context = IliApplication.getInstance().getApplicationContext();
        libvlc = new LibVLC(context, VLCLIB_OPTIONS);
    }

    /**
     * Mirror of initializeVlcLib: with two players, the first call drops the count from 2 to 1 and
     * returns, and the second drops it to 0 and releases the library. When libvlc is null the
     * count is left as it is.
     */
    private static synchronized void releaseVlcLib() {
        if (libvlc == null) return;
        libvlcReferences -= 1;
        if (libvlcReferences > 0) return;
        if (libvlcReferences < 0) {
            Log.w(TAG, "Negative references to libvlc!");
        }
        libvlc.release();
        libvlc = null;
    }

    public VlcVideoPlayer(MultiVideoManager multiVideoManager, IliBaseVideoView baseVideoView,
                          int id, boolean shouldBePlaying) {
        super(multiVideoManager, baseVideoView, id, shouldBePlaying);
        stillTryingToPlay = false;
    }

    @Override
    public View createChildView(Context context) {
        // Here is where you should create a proper view to display
        // your stream or your player
        Log.d(TAG, "createChildView " + id);
        // Create the subviews
        mVideoFrame = new FrameLayout(context);

        mVideoSurface = new SurfaceView(context);
        mTextView = new TextView(context);
        mTextView.setText("Video " + id);
        mTextView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mTextView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        mTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        // Warning, we should add both of them NOW or the SurfaceView will overlap the TextView
        mVideoFrame.addView(mVideoSurface);
        mVideoFrame.addView(mTextView);
        // Keeps the label above the surface in z-order.
        mTextView.bringToFront();
        // Hide the label
        mTextView.setVisibility(View.INVISIBLE);

        // Runs after the views exist, because createPlayer hands mVideoSurface to VLC.
        createPlayer(context);

        return mVideoFrame;
    }

    @Override
    public View getChildView() {
        // Return the subview
        return mVideoFrame;
    }

    /**
     * First releases any earlier player, so rebuilding the view does not keep a second native
     * player or libvlc reference. Then it takes a reference, creates the player on the shared
     * library and binds the surface. Registering this object as callback and layout listener is
     * what makes VLC call onNewVideoLayout with the video geometry.
     */
    private void createPlayer(Context context) {
        Log.d(TAG, "createPlayer " + id);
        releasePlayer();
        initializeVlcLib();
        mMediaPlayer = new MediaPlayer(libvlc);
        mMediaPlayer.setEventListener(mPlayerListener);
        IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(mVideoSurface);
        vout.addCallback(this);
        vout.attachViews(this);
    }

    /**
     * Stops the player, unhooks and detaches the video output, releases the native player, then
     * drops the library reference. It does nothing when libvlc or mMediaPlayer is null.
     */
    private void releasePlayer() {
        Log.d(TAG, "releasePlayer " + id);
        if (libvlc == null) return;
        if (mMediaPlayer == null) return;
        mMediaPlayer.stop();
        IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        releaseVlcLib();
        stillTryingToPlay = false;
    }

    /**
     * Turns the surface size, the visible video area and the sample aspect ratio into a displayed
     * size, writes layout params for the surface, label and frame, and gives VLC the window size.
     * onNewVideoLayout, setLayoutParams and both add/remove view methods call it, so either set of
     * sizes may still be zero.
     */
    private void updateVideoSurfaces() {
        Log.d(TAG, "updateVideoSurfaces " + id + " videoWidth=" + mVideoWidth + " videoHeight=" + mVideoHeight
                + " surfaceWidth=" + mSurfaceWidth + " surfaceHeight=" + mSurfaceHeight);

        int sw;
        int sh;

        // Sizes stay 0 until onNewVideoLayout and setLayoutParams have run; a product of 1 or less
        // means one side has not reported yet.
        if (mSurfaceHeight * mSurfaceWidth <= 1 || mVideoWidth * mVideoHeight <= 1) {
            // Stupid video ratios, something went wrong, don't even try
            Log.w(TAG, "Video ratio or surface sizes are wrong");
            return;
        }

        sw = mSurfaceWidth;
        sh = mSurfaceHeight;

        double dw = sw, dh = sh;
        double vw, vh, dar;

        // Example: a visible area of 720x576 with SAR 16/15 gives vw = 720*16/15 = 768, vh = 576
        // and dar ≈ 1.333.
        if (mVideoSarDen == mVideoSarNum) {
            /* No indication about the density available */
            vw = mVideoVisibleWidth;

            vh = mVideoVisibleHeight;
            dar = vw / vh;
        } else {
            /* Use the specified video's density */
            vw = mVideoVisibleWidth * (double) mVideoSarNum / mVideoSarDen;
            vh = mVideoVisibleHeight;
            dar = vw / vh;
        }

        // BEST_FIT example: a 1080x1920 surface has dw/dh = 0.5625; with dar 1.778, dar is not
        // below it, so dh = 1080/1.778 ≈ 607.5 and the video is letterboxed at 1080x607.5.
        // FIT_SCREEN reverses the test, so the video covers the surface and overflows one side.
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                if (dar < dw / dh)
                    dw = dh * dar;
                else
                    dh = dw / dar;
                break;
            case SURFACE_FIT_SCREEN:
                if (dar >= dw / dh)
                    dw = dh * dar; /* horizontal */
                else
                    dh = dw / dar; /* vertical */
                break;
            case SURFACE_FILL:
                break;

            case SURFACE_16_9:
                dar = 16.0 / 9.0;
                if (dar < dw / dh)
                    dw = dh * dar;
                else
                    dh = dw / dar;
                break;
            case SURFACE_4_3:
                dar = 4.0 / 3.0;
                if (dar < dw / dh)
                    dw = dh * dar;
                else
                    dh = dw / dar;
                break;
            // Uses the visible height and the SAR-corrected visible width, ignoring the surface
            // size.
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
        }
        // Change video and textView layouts
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mVideoSurface.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        ViewGroup.LayoutParams lp3 = mVideoFrame.getLayoutParams();

        // Without a parent, the negative right margin with right gravity shifts the surface right
        // by the surface width, out of the frame's visible area.
        if (mViewIsAdded) { // Center the video
            lp1.setMargins(0, 0, 0, 0);
            lp1.gravity = Gravity.CENTER;
        } else { // Anchor the top right corner of the video
            lp1.setMargins(0, 0, -mSurfaceWidth, 0);
            lp1.gravity = Gravity.TOP | Gravity.RIGHT;
        }
        // Scale the video to fill the surface
        lp1.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp1.height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);
        // Same for the text
        lp2.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp2.gravity = Gravity.CENTER;
        // Big enough for the parent
        lp3.width = sw;
        lp3.height = sh;

        mVideoSurface.setLayoutParams(lp1);
        mTextView.setLayoutParams(lp2);
        mVideoFrame.setLayoutParams(lp3);

        // Gives VLC the full surface size for its own output scaling.
        IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setWindowSize(sw, sh);

        mVideoSurface.invalidate();
    }

    @Override
    public boolean isPlayerPlaying() {
        // Also true while opening or buffering, before VLC reports playback, so a stream that is
        // still starting counts as playing.
        return mMediaPlayer.isPlaying() || stillTryingToPlay;
    }

    @Override
    public void startPlayer() {
        Log.d(TAG, "startPlayer " + id);
        // Showing the panel reattaches the video output if it was detached, so VLC has a surface
        // before play starts.
        showViewPanel(true);
        stillTryingToPlay = true;
        mMediaPlayer.play();
    }

    @Override
    public void pausePlayer() {
        Log.d(TAG, "pausePlayer " + id);
        mMediaPlayer.pause();
        stillTryingToPlay = false;
    }

    @Override
    public void stopPlayer() {
        Log.d(TAG, "stopPlayer " + id);
        mMediaPlayer.stop();
        stillTryingToPlay = false;
    }

    @Override
    public void setPlayerVideoUrl(String url) {
        Log.d(TAG, "Set media to " + url);
        Uri uri = Uri.parse(url);
        // The Media is built on the shared library; the player keeps the media it is given, so the
        // local reference is released right after setMedia.
        Media m = new Media(libvlc, uri);
        mMediaPlayer.setMedia(m);
        m.release();
    }

    @Override
    public long getCurrentPosition() {
        // Returns the cached event time, not a live query, so it reads 0 after the stream ends.
        Log.d(TAG, "getCurrentPosition: " + time + " playing: " + mMediaPlayer.isPlaying());
        return time;
    }

    @Override
    public void putOnError(int what) {
        // The player state picks the path. IDLE clears the flag and goes on. OPENING returns with
        // nothing changed. PAUSED and STOPPING clear the flag and return without recovery. ENDED
        // and ERROR clear it and fall through to PLAYING's break. PLAYING and unlisted states go
        // on with the flag as it is.
        int playerState = mMediaPlayer.getPlayerState();
        Log.e(TAG, "Video OnError " + id + " errorCode=" + what + " state=" + playerState
            + " stillTryingToPlay=" + stillTryingToPlay);
        switch (playerState) {
            case VLC_STATE_IDLE_CLOSE:
                stillTryingToPlay = false;
                break;
            case VLC_STATE_OPENING:
                // We may still be trying to play, so don't update the URL shown
                return;
            case VLC_STATE_STOPPING:
            case VLC_STATE_PAUSED:
                stillTryingToPlay = false;
                return;
            case VLC_STATE_ENDED:
            case VLC_STATE_ERROR:
                stillTryingToPlay = false;
            case VLC_STATE_PLAYING:
                break;
            default:
                break;
        }
        // While the player is still loading, the error counts as transient and is dropped.
        if (stillTryingToPlay) return;
        // Neither code this class passes equals this value, so the manager is notified only when
        // another caller passes it.
        if (what == -3125) {
            MultiVideoManager multiVideoManager = mMultiVideoManagerWeakReference.get();
            // With the manager already collected, this return also skips the recovery below.
            if (multiVideoManager == null) return;
            multiVideoManager.onError(id, false);
        }
        // Switch URL and start playing the video if we were playing
        if (shouldBePlaying && recoveryPlayAllowed()) {
            setUrl(streamingUrls, true);
            play();
        }
    }

    /**
     * Resets the cached time, then goes through putOnError; with the player in the ENDED state, a
     * stream that should be playing is restarted.
     */
    public void onComplete() {
        Log.d(TAG, "onComplete " + id);
        time = 0;
        putOnError(VLC_ENDED);
    }

    @Override
    public void onActivityPause() {
        Log.d(TAG, "onActivityPause " + id);
        // Detach the views and stop the player
        IVLCVout vout = mMediaPlayer.getVLCVout();
        if (vout.areViewsAttached()) {
            vout.detachViews();
        }
        mMediaPlayer.stop();
    }

    @Override
    public void onActivityResume() {
        Log.d(TAG, "onActivityResume " + id);
    }

    @Override
    public void destroyPlayer() {
        Log.d(TAG, "destroyPlayer");
        // Base-class cleanup runs first, then the native player and library reference are
        // released.
        super.destroyPlayer();
        releasePlayer();
    }

    @Override
    public void showViewPanel(boolean show) {
        Log.d(TAG, "showViewPanel: " + id + " show=" + show);
        // INVISIBLE rather than GONE, so the frame keeps its layout size while hidden.
        mVideoFrame.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Detach the surface view when not shown
        IVLCVout vout = mMediaPlayer.getVLCVout();
        // The attach branch repeats the binding done in createPlayer; detaching while hidden stops
        // VLC from rendering into a surface that is not shown.
        if (show && !vout.areViewsAttached()) {
            vout.setVideoView(mVideoSurface);
            vout.attachViews(this);
            vout.addCallback(this);
        } else if (!show && vout.areViewsAttached()) {
            vout.detachViews();
        }
    }

    /**
     * Helper function to extract the wanted url from the LiveStream.StreamingUrls object
     *
     * @param streamingUrl object with the available streaming urls
     * @return (string) The url wanted by the implementation
     * Stick to rtmp if available, otherwise the last non-empty url
     */
    @Override
    public String extractUrl(LiveStream.StreamingUrls streamingUrl) {
        String url = "";
        for (String u : new String[] {streamingUrl.getRtsp(), streamingUrl.getHls()}) {
            if (u != null && u.startsWith("rtmp://")) return u;
            if (u != null && !u.isEmpty()) url = u;
        }
        return url;
    }

    /**
     * Attach the view to parent. It's overridden for adding different layout params to the view
     *
     * @param parent        (ViewGroup) the parent to which the view must be attached
     * @param isFirstTimeAdded flag indicating whether the view has been added for the first time
     */
    @Override
    public void addViewToParent(MultiVideoManager multiVideoManager, ViewGroup parent, boolean isFirstTimeAdded) {
        Log.d(TAG, "addViewToParent " + id + " onInitialLayout=" + isFirstTimeAdded);
        // mViewIsAdded is set before updateVideoSurfaces, so the surface gets centered gravity.
        // The video view is only set while detached; attaching is left to createPlayer and
        // showViewPanel.
        IVLCVout vout = mMediaPlayer.getVLCVout();
        // Need to add first, or the onSurfaceCreated event will overlap subsequent resizes
        if (isFirstTimeAdded) {
            parent.addView(mVideoFrame);
        }
        mViewIsAdded = true;
        if (!vout.areViewsAttached()) {
            vout.setVideoView(mVideoSurface);
        }
        updateVideoSurfaces();
    }

    /**
     * Remove the view from parent. It's overridden for removing different layout params to the view
     *
     * @param parentToDetach (ViewGroup) the parent from which the view must be detached
     */
    @Override
    public void removeViewFromParent(ViewGroup parentToDetach) {
        Log.d(TAG, "removeViewFromParent " + id);
        IVLCVout vout = mMediaPlayer.getVLCVout();
        // The frame is not taken out of the parent. The vout is detached, the flag cleared, and
        // updateVideoSurfaces moves the surface out of the visible area.
        if (vout.areViewsAttached()) vout.detachViews();
        mViewIsAdded = false;
        updateVideoSurfaces();
    }

    /**
     * @param parent (ViewGroup) the parent to be checked
     * @return (bool) true if the view is contained into the parent, false otherwise
     */
    @Override
    public boolean isContained(ViewGroup parent) {
        // Both tests are needed because removeViewFromParent leaves the frame inside its parent.
        return mVideoFrame.getParent() == parent && mViewIsAdded;
    }

    @Override
    public boolean isSeekable() {
        return mMediaPlayer.isSeekable();
    }

    @Override
    public long getTime() {
        return mMediaPlayer.getTime();
    }

    @Override
    public long getLength() {
        return mMediaPlayer.getLength();
    }

    @Override
    public void setTime(long newTime) {
        mMediaPlayer.setTime(newTime);
    }

    @Override
    public boolean isPortraitFullScreen() {
        // Compares the full decoded size; before any layout both are 0, so the result is false.
        return mVideoWidth < mVideoHeight;
    }

    // Event handler for VLC
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VlcVideoPlayer> mOwner;
        /**
         * Previous position fraction, kept only to log the change between events.
         */
        private float position;

        public MyPlayerListener(VlcVideoPlayer owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VlcVideoPlayer player = mOwner.get();
            if (player == null) {
                Log.w(TAG, "Null VlcVideoPlayer in event");
                return;
            }
            switch(event.type) {
                case MediaPlayer.Event.PositionChanged: {
                    float positionNew = event.getPositionChanged();
                    Log.d(TAG, "PositionChanged " + player.id + " " + (positionNew - position) + " / " + positionNew);
                    position = positionNew;
                    break;
                  }
                // The flag clears on the first update, when the stored time is 0 or less, or when
                // time moves forward. Example: stored 5000 and new 5000 keep it set; new 5040
                // clears it. timeUpdated gets the new value before player.time is overwritten.
                case MediaPlayer.Event.TimeChanged: {
                    long timeNew = event.getTimeChanged();
                    Log.d(TAG, "TimeChanged " + player.id + " +" + (timeNew - player.time) + " / " + timeNew);
                    player.timeUpdated(timeNew);
                    if (player.stillTryingToPlay) {
                        if (player.time <= 0) {
                            // First time update received
                            player.stillTryingToPlay = false;
                        } else if (timeNew > player.time) {
                            // Time is advancing
                            player.stillTryingToPlay = false;
                        }
                    }
                    player.time = timeNew;
                    break;
                }
                // Cleared before putOnError so its early return on the flag does not swallow the
                // error; the player state then decides the path.
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "EncounteredError " + player.id);
                    player.stillTryingToPlay = false;
                    player.putOnError(VLC_ENCOUNTERED_ERROR);
                    break;
                case MediaPlayer.Event.Playing:
                    Log.d(TAG, "Playing " + player.id);
                    break;
                case MediaPlayer.Event.Paused:
                    Log.d(TAG, "Paused " + player.id);
                    player.stillTryingToPlay = false;
                    break;
                case MediaPlayer.Event.Stopped:
                    Log.d(TAG, "Stopped " + player.id);
                    player.stillTryingToPlay = false;
                    break;
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "EndReached " + player.id);
                    // Cleared first, as for an error, so a restart from onComplete stays pending.
                    player.stillTryingToPlay = false;
                    player.onComplete();
                    break;
                case MediaPlayer.Event.SeekableChanged:
                    player.updateSeekView(player.isSeekable());
                    Log.d(TAG, "SeekableChanged " + player.id + " " + event.getSeekable());
                    break;
                case MediaPlayer.Event.PausableChanged:
                    Log.d(TAG, "PausableChanged " + player.id + " " + event.getPausable());
                    break;
                case MediaPlayer.Event.Vout:
                    Log.d(TAG, "Vout " + player.id + " " + event.getVoutCount());
                    player.handleVoutEvent(event.getVoutCount());
                    break;
                // An added or removed elementary stream marks the player as loading again, so
                // errors are ignored until time advances.
                case MediaPlayer.Event.ESAdded:
                    Log.d(TAG, "ESAdded " + player.id + " " + event.getEsChangedType());
                    player.stillTryingToPlay = true;
                    break;
                case MediaPlayer.Event.ESDeleted:
                    Log.d(TAG, "ESDeleted " + player.id + " " + event.getEsChangedType());
                    player.stillTryingToPlay = true;
                    break;
                case MediaPlayer.Event.MediaChanged:
                    Log.d(TAG, "MediaChanged " + player.id);
                    break;
                case MediaPlayer.Event.Opening:
                    Log.d(TAG, "Opening " + player.id);
                    player.stillTryingToPlay = true;
                    break;
                case MediaPlayer.Event.Buffering:
                    Log.d(TAG, "Buffering " + player.id + " " + event.getBuffering());
                    player.stillTryingToPlay = true;
                    break;
                // Logs any event type the switch does not list, as a wtf-level message.
                default:
                    Log.wtf(TAG, "OTHER event " + player.id);
                    break;
            }
        }
    }

    /**
     * A factory to be used in MultiVideoManager for creating VlcVideoPlayer
     */
    public static class VlcVideoPlayerFactory extends VideoPlayerFactory {
        /**
         * Returns a new VlcVideoPlayer for every id, with the arguments passed on unchanged.
         */
        @Override
        public BaseVideoPlayer create(MultiVideoManager multiVideoManager,
                                      IliBaseVideoView baseVideoView, int id, boolean shouldBePlaying) {
            if (id == 0) {
                return new VlcVideoPlayer(multiVideoManager, baseVideoView, id, shouldBePlaying);
            } else {
                return new VlcVideoPlayer(multiVideoManager, baseVideoView, id, shouldBePlaying);
            }
        }
    }

    // LIFECYCLE BEGIN
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        Log.d(TAG, "onSurfacesCreated " + id + " " + vlcVout);

    }

    /**
     * Nothing is released here; the vout stays attached until onActivityPause,
     * showViewPanel(false) or removeViewFromParent detaches it.
     */
    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
        // This is called when the surface is not available
        Log.d(TAG, "onSurfacesDestroyed " + id + " " + vlcVout);
    }

    /**
     * VLC calls this when the video geometry is known or changes; the values are stored, then the
     * surface is resized.
     */
    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        Log.d(TAG, String.format("onNewLayout width=%s, height=%s, visibleWidth=%s, visibleHeight=%s, sarNum=%s, sarDen=%s",
                width, height, visibleWidth, visibleHeight, sarNum, sarDen));
        // width\height of video size
        mVideoWidth = width;
        mVideoHeight = height;
        // width\height of visible video area
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        // sar == Sample Aspect Ratio, it's SarNum/SarDen
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        updateVideoSurfaces();
    }

    // LIFECYCLE END

    public void handleVoutEvent(int vout) {
        // The payload in the event is the number of surfaces available
    }

    @Override
    public void setLayoutParams(ViewGroup parent, ViewGroup.LayoutParams layoutParams, boolean changed, int left, int top, int right, int bottom) {
        // abs gives a positive size whichever way round the bounds come.
        int width = Math.abs(right - left);
        int height = Math.abs(top - bottom);
        // check changes in parent parameters
        ViewGroup.LayoutParams p = parent.getLayoutParams();
        // Only the parent's layout-param width and height are compared, not the bounds; a parent
        // that stays MATCH_PARENT while its bounds change leaves the surface size as it was, and a
        // first call with parent params of 0x0 also changes nothing.
        boolean changedParam = p.width != lastParentWidth || p.height != lastParentHeight;
        lastParentWidth = p.width;
        lastParentHeight = p.height;

        Log.d(TAG, String.format("setLayoutParams params=%s width=%s, height=%s, changed=%s, left=%s, top=%s, right=%s, bottom=%s parentWidth=(%s, %s) parentHeight=(%s, %s)",
                layoutParams, width, height, changed, left, top, right, bottom, p.width, lastParentWidth, p.height, lastParentHeight));
        if (!changedParam) return;
        // Update the surface sizes
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        updateVideoSurfaces();
    }
}
