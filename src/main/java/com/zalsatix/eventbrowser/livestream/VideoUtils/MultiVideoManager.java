package com.zalsatix.eventbrowser.livestream.VideoUtils;

import android.util.Log;
import android.view.ViewGroup;

import com.zalsatix.VlcVideoPlayerFactory;
import com.zalsatix.model.LiveStream;
import com.zalsatix.view.IliBaseVideoView;

import java.lang.ref.WeakReference;

/**
 * Holds the player of a video view: creates it, adds its view to the video view and forwards the
 * view's calls to it.
 */
public class MultiVideoManager {
    private static final String TAG = MultiVideoManager.class.getSimpleName();

    private final BaseVideoPlayer.VideoPlayerFactory factory = new VlcVideoPlayerFactory();
    private final WeakReference<IliBaseVideoView> mVideoViewWeakReference;
    private BaseVideoPlayer player;
    /**
     * Whether the host is resumed; the player starts only then.
     */
    private boolean active = false;
    private boolean playingBeforeSeek;

    public MultiVideoManager(IliBaseVideoView videoView) {
        mVideoViewWeakReference = new WeakReference<>(videoView);
    }

    public void createViews(IliBaseVideoView parent) {
        player = factory.create(this, parent, 0, true);
        player.createChildView(parent.getContext());
        player.addViewToParent(this, parent, true);
    }

    public void setLayoutParams(ViewGroup.LayoutParams lp, boolean changed, int left, int top, int right, int bottom) {
        IliBaseVideoView videoView = mVideoViewWeakReference.get();
        if (videoView != null) player.setLayoutParams(videoView, lp, changed, left, top, right, bottom);
    }

    public void setVideosUrls(LiveStream liveStream) {
        player.setUrl(liveStream.getStreamingUrls(), true);
        if (active && player.shouldBePlaying) player.play();
    }

    public boolean isPortraitFullScreen() {
        return player.isPortraitFullScreen();
    }

    public boolean isPlaying() {
        return player.isPlayerPlaying();
    }

    public boolean getShouldBePlaying() {
        return player.shouldBePlaying;
    }

    public void putOnPlay() {
        player.play();
    }

    public void putOnPause() {
        player.pause();
    }

    public void destroyVideos() {
        player.destroyPlayer();
    }

    public void onActivityPause() {
        active = false;
        player.onActivityPause();
    }

    public void onActivityResume() {
        active = true;
        player.onActivityResume();
        if (player.shouldBePlaying) player.play();
    }

    public long getVideoLength() {
        return player.getLength();
    }

    public long getTime() {
        return player.getTime();
    }

    public void setTime(long time) {
        player.setTime(time);
    }

    public boolean isSeekable() {
        return player.isSeekable();
    }

    /**
     * The player holds still while the user drags, and goes on afterwards if it was playing.
     */
    public void onSeekStart() {
        playingBeforeSeek = player.shouldBePlaying;
        if (playingBeforeSeek) player.pausePlayer();
    }

    public void onSeekEnd() {
        if (playingBeforeSeek) player.startPlayer();
    }

    /**
     * A player reports an error; unless it is fatal the player replays, so the view shows loading.
     */
    public void onError(int id, boolean fatal) {
        Log.w(TAG, "onError " + id + " fatal=" + fatal);
        IliBaseVideoView videoView = mVideoViewWeakReference.get();
        if (videoView != null) videoView.showProgressBar(!fatal);
    }
}
