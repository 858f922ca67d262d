/*
 * Hosts a live-stream player view that hands playback to a MultiVideoManager and leaves the
 * on-screen controllers to subclasses through abstract hooks. Stream data arrives through
 * setLiveStream or the onUpdate listener callback, which feeds it in turn to the URL, name,
 * live-logo and countdown controllers before storing it. The onInitialVideo flag, set by those
 * updates, later decides whether exitStream leaves the page or only resets the fragment's video. A
 * LiveStreamFragment must be attached before any non-null stream is delivered, because the
 * countdown step calls into it.
 */
package com.zalsatix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.chat.FloatingChatFragment;
import com.zalsatix.eventbrowser.livestream.LiveStreamFragment;
import com.zalsatix.eventbrowser.livestream.VideoUtils.MultiVideoManager;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.model.LiveStream;
import com.zalsatix.plugins.livestream.LiveStreamListener;

import java.util.concurrent.TimeUnit;

/**
 * This class create the livestream media player
 */
public abstract class IliBaseVideoView extends FrameLayout implements LiveStreamListener {

    private static final String TAG = "iliVideoView";

    protected LiveStreamFragment liveStreamFragment;

    protected LiveStream liveStream;
    protected MultiVideoManager mMultiVideoManager;
    protected boolean lock;


    protected final int timeOut = 3000;
    protected Handler mHandler;
    protected Runnable mRunnable;
    protected FloatingChatFragment chatFragment;
    protected boolean callingActivityStateOnPause;

    protected View.OnTouchListener touchListener;

    boolean counterValid;

    boolean lockFullScreen, isLandscape, controllersShown;

    protected boolean onInitialVideo = true;

    /**
     * Builds the two concrete views; the overloads without attributes pass null AttributeSet, as
     * for views created in code rather than inflated from XML.
     */
    public static class VideoViewFactory {
        public IliFullVideoView createFull(Context ctx, boolean cameraView) {
            return new IliFullVideoView(ctx, null, cameraView);
        }
        public IliFullVideoView createFull(Context ctx, AttributeSet attrs, boolean cameraView) {
            return new IliFullVideoView(ctx, attrs, cameraView);
        }
        public IliPartialVideoView createPartial(Context ctx, AttributeSet attrs) {
            return new IliPartialVideoView(ctx, attrs);
        }
        public IliPartialVideoView createPartial(Context ctx) {
            return new IliPartialVideoView(ctx, null);
        }
    }

    public IliBaseVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The manager and its child views are created before the controller handler, so subclass
        // controller setup can find them.
        mMultiVideoManager = new MultiVideoManager(this);
        mMultiVideoManager.createViews(this);

        // Called from the base constructor, so a subclass implementation runs before that
        // subclass's own field initializers.
        initializeControllerHandler();

    }


    /**
     * Method for setting the livestream live stream fragment
     * @param liveStreamFragment
     */
    public void setLiveStreamFragment(LiveStreamFragment liveStreamFragment) {
        this.liveStreamFragment = liveStreamFragment;
    }

    /**
     * This method layout the livestream video view
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Assumes the parent supplied FrameLayout.LayoutParams; any other type makes this cast
        // throw.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = Gravity.CENTER;
        mMultiVideoManager.setLayoutParams(lp, changed, left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * This method set the livestream to be playing.
     * @param liveStream
     */
    public void setLiveStream(LiveStream liveStream) {
        onUpdate(liveStream);
        // Forced back to true after onUpdate, because onUpdate sets it false whenever the incoming
        // id differs from the current stream's.
        onInitialVideo = true;
    }

    /**
     * This method update the live controller
     * @param liveStream
     */
    protected void liveController(LiveStream liveStream) {
        if(liveStream == null) return;

        // Shows or hides the logo only for the first stream or when the live flag flips, so
        // repeated updates of an unchanged stream leave it alone.
        if(this.liveStream == null || liveStream.isLive() != this.liveStream.isLive()) {
            showLiveLogo(liveStream.isLive());
        }
    }

    /**
     * On updating the LiveStream the current liveStream is assigned to the new liveStream
     * @param newLiveStream
     */
    @Override
    public void onUpdate(LiveStream newLiveStream) {
        LiveStream oldLiveStream = this.liveStream;
        // A stream with a new id marks a switch away from the first video, which makes exitStream
        // reset instead of leaving the page.
        if(oldLiveStream != null && !oldLiveStream.getId().equals(newLiveStream.getId()))
            onInitialVideo = false;

        videoManagerController(newLiveStream);
        nameController(newLiveStream);
        liveController(newLiveStream);
        timerController(newLiveStream);
        // Assigned last so the controllers above can still compare against the previous stream
        // through this.liveStream.
        this.liveStream = newLiveStream;
    }

    /**
     * This method initialize the video player from a video url
     * @param liveStream
     */
    protected void videoManagerController(LiveStream liveStream) {
        if (liveStream == null) {
            return;
        }
        mMultiVideoManager.setVideosUrls(liveStream);
    }

    protected boolean isLiveStreamLive() {
        return this.liveStream != null && this.liveStream.isLive();
    }

    /**
     * Minutes and seconds are taken modulo 60, so without hours the hour part is dropped:
     * 3,725,000 ms gives 01:02:05 with hours and 02:05 without.
     */
    protected String formatTime(int millis, boolean showHours) {
        if (showHours)
            return String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
        else
            return String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }


    public boolean isPortraitFullScreen() {
        return mMultiVideoManager.isPortraitFullScreen();
    }

    public boolean isPlaying() {
        return mMultiVideoManager!=null&&mMultiVideoManager.isPlaying();
    }

    /**
     * This method stop the video and clean any memory instantiate
     */
    public void destroyThisVideo() {
        // Playback is paused before the videos are destroyed; the manager reference is cleared
        // afterwards, so later calls into it on this view will not work.
        if (mMultiVideoManager.isPlaying()) {
            mMultiVideoManager.putOnPause();
        }
        mMultiVideoManager.destroyVideos();
        mMultiVideoManager = null;
        // Cancels a pending auto-hide while the handler is still held.
        removeCallbacks();
        mHandler = null;
        System.gc();
    }

    /**
     * This method set and validate when the State of the Activity is On Pause
     * @param state
     */
    public void setCallingActivityStateOnPause(boolean state) {
        callingActivityStateOnPause = state;
    }
    public boolean isCallingActivityStateOnPause() {
        return callingActivityStateOnPause;
    }

    private void timerController(LiveStream liveStream) {
        if(liveStream == null) return;

        // The fragment's answer decides whether showCountDownTimer is allowed to show anything.
        counterValid = liveStreamFragment.countDownToScheduledStartTime(liveStream);
    }

    public void setCounterValid(boolean valid) {
        counterValid = valid;
    }


    public void showCountDownTimer(boolean isLive){
        if(null!=liveStreamFragment && counterValid)
            liveStreamFragment.showCountDownTimer(isLive);
    }

    public View getStaticControllerView(){
        return findViewById(R.id.bottom_controllers_static);
    }

    public void onActivityPause() {
        mMultiVideoManager.onActivityPause();
        removeCallbacks();
        // When the activity pauses, any pending auto-hide is cancelled and the non-static
        // controllers are shown.
        showNonStaticControllers(true);
    }

    public void onActivityResume() {
        mMultiVideoManager.onActivityResume();
    }

    public String getShareUrl() {
        return liveStream.getShareMessage();
    }

    public void removeCallbacks() {
        if(mHandler!=null&&mRunnable!=null)mHandler.removeCallbacks(mRunnable);
        // Cancelling callbacks also releases the lock flag, even when no handler or runnable
        // exists.
        lock = false;
    }

    /**
     * This method start the video
     */
    public void startVideo() {
        mMultiVideoManager.putOnPlay();
    }

    public void pauseVideo() {
        mMultiVideoManager.putOnPause();
    }
    public void exitStream() {
        // The context must be an Activity. On the first video it opens page 0 if a later page is
        // current, otherwise it leaves the page activity, or finishes any other activity; after a
        // switched stream it only resets the video.
        Activity activity = (Activity)getContext();
        if(onInitialVideo) {
            if(activity instanceof PageActivity) {
                PageActivity pageActivity = (PageActivity) activity;
                if(pageActivity.getCurrent() > 0) {
                    pageActivity.openPage(0);
                } else {
                    pageActivity.exitPageActivity();
                }
            } else {
                activity.finish();
            }
        } else {
            liveStreamFragment.resetVideo();
            onInitialVideo = true;
        }
    }

    public void adapterInitialized() {

    }

    public abstract void updateSeekViews(boolean enabled);
    public abstract void refreshPauseStartButton();
    public abstract void showProgressBar(boolean show);
    public abstract void updatePauseLButtonLayout(boolean show);
    public abstract void showNonStaticControllers(boolean isShow);
    public abstract void updateSeekbarTiming();
    public abstract void bringControllersToFront();
    public abstract ImageView getDragVideo();

    public abstract View getMediaControllers();
    abstract void initializeControllers();
    public abstract void initializeControllerHandler();
    protected abstract void initializeControllerListeners();
    protected abstract void showControllersWithAutoHide();
    protected abstract void nameController(final LiveStream liveStream);

    /**
     * Empty by default; subclasses that show a live logo override it.
     */
    void showLiveLogo(boolean isLive) {
    }


    public interface VideoView {
        void onReadyToStartVideo(IliBaseVideoView videoView);
    }
}
