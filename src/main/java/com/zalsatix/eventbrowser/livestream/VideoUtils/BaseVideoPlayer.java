/*
 * Keeps the engine-independent state of one player, while subclasses built by a VideoPlayerFactory
 * wrap a concrete engine behind the abstract members. MultiVideoManager creates the player, calls
 * createChildView, adds the view, and then drives it through setUrl, play, pause and the lifecycle
 * hooks. shouldBePlaying records the requested state apart from isPlayerPlaying. The manager and
 * the video view are held weakly, so every use checks for a cleared reference.
 */
package com.zalsatix.eventbrowser.livestream.VideoUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalsatix.model.LiveStream;
import com.zalsatix.view.IliBaseVideoView;

import java.lang.ref.WeakReference;

/**
 * One player inside a MultiVideoManager: the engine-independent part. Subclasses drive a real
 * player through the abstract members.
 */
public abstract class BaseVideoPlayer {
    /**
     * Error recovery may replay this many times before time advances again.
     */
    private static final int MAX_RECOVERY_PLAYS = 3;

    /**
     * MultiVideoManager creates its single player with id 0.
     */
    protected final int id;
    /**
     * Holds the requested state, not what the engine reports: play sets it and pause clears it,
     * while pausePlayer and startPlayer leave it alone, which lets the manager's seek handling
     * resume afterwards.
     */
    protected boolean shouldBePlaying;
    /**
     * The URLs last passed to setUrl; they are compared by reference to skip repeats.
     */
    protected LiveStream.StreamingUrls streamingUrls;
    /**
     * Weak references, so the player keeps neither the manager nor the view alive.
     */
    protected final WeakReference<MultiVideoManager> mMultiVideoManagerWeakReference;
    protected final WeakReference<IliBaseVideoView> mVideoViewWeakReference;
    private int recoveryPlays = 0;

    public BaseVideoPlayer(MultiVideoManager multiVideoManager, IliBaseVideoView baseVideoView,
                           int id, boolean shouldBePlaying) {
        this.mMultiVideoManagerWeakReference = new WeakReference<>(multiVideoManager);
        this.mVideoViewWeakReference = new WeakReference<>(baseVideoView);
        this.id = id;
        this.shouldBePlaying = shouldBePlaying;
    }

    /**
     * MultiVideoManager calls this before addViewToParent, which adds getChildView to the parent.
     */
    public abstract View createChildView(Context context);

    public abstract View getChildView();

    public abstract boolean isPlayerPlaying();

    public abstract void startPlayer();

    public abstract void pausePlayer();

    public abstract void stopPlayer();

    public abstract void setPlayerVideoUrl(String url);

    public abstract long getCurrentPosition();

    public abstract void putOnError(int what);

    public abstract String extractUrl(LiveStream.StreamingUrls streamingUrl);

    public abstract boolean isSeekable();

    public abstract long getTime();

    public abstract long getLength();

    public abstract void setTime(long newTime);

    public abstract boolean isPortraitFullScreen();

    public abstract void setLayoutParams(ViewGroup parent, ViewGroup.LayoutParams layoutParams, boolean changed,
                                         int left, int top, int right, int bottom);

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    /**
     * Without force, the same URLs already set are not handed to the player again.
     */
    public void setUrl(LiveStream.StreamingUrls urls, boolean force) {
        // Null URLs are ignored; MultiVideoManager.setVideosUrls always forces, so even the same
        // object is applied again.
        if (urls == null || (!force && urls == streamingUrls)) return;
        streamingUrls = urls;
        String url = extractUrl(urls);
        // An empty extracted URL is not passed to the player.
        if (!url.isEmpty()) setPlayerVideoUrl(url);
    }

    /**
     * Starts the player; the video view shows its loading state until time advances.
     */
    public void play() {
        // The progress bar shown here stays until timeUpdated hides it.
        shouldBePlaying = true;
        IliBaseVideoView videoView = mVideoViewWeakReference.get();
        if (videoView != null) videoView.showProgressBar(true);
        startPlayer();
    }

    public void pause() {
        shouldBePlaying = false;
        pausePlayer();
        IliBaseVideoView videoView = mVideoViewWeakReference.get();
        if (videoView != null) videoView.showProgressBar(false);
    }

    /**
     * Each call uses up one replay; an advancing time gives them all back.
     */
    public boolean recoveryPlayAllowed() {
        // Post-increment: with a limit of 3, calls return true, true, true, then false until
        // timeUpdated resets the count.
        return recoveryPlays++ < MAX_RECOVERY_PLAYS;
    }

    public void timeUpdated(long time) {
        // Time moving means playback is running again, so the replay budget is restored and the
        // loading indicator is hidden.
        recoveryPlays = 0;
        IliBaseVideoView videoView = mVideoViewWeakReference.get();
        if (videoView == null) return;
        videoView.showProgressBar(false);
        videoView.updateSeekbarTiming();
    }

    public void updateSeekView(boolean seekable) {
        IliBaseVideoView videoView = mVideoViewWeakReference.get();
        if (videoView != null) videoView.updateSeekViews(seekable);
    }

    public void showViewPanel(boolean show) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        getChildView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void addViewToParent(MultiVideoManager multiVideoManager, ViewGroup parent, boolean isFirstTimeAdded) {
        // Only the first add attaches the child view; later calls leave the hierarchy unchanged.
        if (isFirstTimeAdded) parent.addView(getChildView());
    }

    public void removeViewFromParent(ViewGroup parentToDetach) {
        parentToDetach.removeView(getChildView());
    }

    public boolean isContained(ViewGroup parent) {
        return getChildView().getParent() == parent;
    }

    public void destroyPlayer() {
        View child = getChildView();
        // Detaches the child view from whichever parent holds it; a null child or a detached view
        // is left alone.
        if (child != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Builds the players a MultiVideoManager shows.
     */
    public abstract static class VideoPlayerFactory {
        /**
         * MultiVideoManager builds its player through a VlcVideoPlayerFactory.
         */
        public abstract BaseVideoPlayer create(MultiVideoManager multiVideoManager, IliBaseVideoView baseVideoView,
                                               int id, boolean shouldBePlaying);
    }
}
