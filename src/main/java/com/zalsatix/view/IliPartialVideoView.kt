/*
 * Draws and runs the overlay controls of an inline video player. It inflates a media-controller
 * layout into itself, wires the play/pause, mute, full-screen, exit, seek and chat-handle
 * controls, and shows or hides them on tap with a timed auto-hide. Playback state, timing,
 * full-screen lock, auto-hide lock and timeout live in the base class and its multi-video manager,
 * and this class reads and updates them. In locked full screen it can slide a floating chat panel
 * out, adding the chat fragment once to the live-stream fragment and tracking its state in
 * floatingChatShowing. fixControllers brings the lock, full-screen icon and floating panel into
 * line with a rotation.
 */
package com.zalsatix.view

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.zalsatix.eventbrowser.IliApplication
import com.zalsatix.eventbrowser.R
import com.zalsatix.eventbrowser.chat.FloatingChatFragment
import com.zalsatix.model.LiveStream
import com.zalsatix.utils.OnSwipeListener

open class IliPartialVideoView(context: Context, attrs: AttributeSet?) : IliBaseVideoView(context, attrs) {

    /**
     * Duration in milliseconds for every arrow rotation and panel slide in this class.
     */
    private val ANIMATION_DURATION = 700

    private var mMediaControllers: LinearLayout? = null
    /**
     * True while the floating chat panel is slid out. displayFloatingView sets it and
     * hideFloatingChat clears it. Hiding the panel for portrait does not reset it, so the panel
     * reappears on return to landscape.
     */
    private var floatingChatShowing = false


    /**
     * Needs the resource flag, a current stream and chat on that stream. getChatFragment, swipe
     * handling and the chat handle's visibility are all gated on it.
     */
    private val shouldShowFloatingChat: Boolean
        get() = resources.getBoolean(R.bool.showFloatingChat) && liveStream != null && liveStream!!.hasChat()


    protected var gestureDetector: GestureDetector? = null


    init {

        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching and then added, so the root becomes a direct child that
        // bringControllersToFront can raise.
        mMediaControllers = inflater.inflate(R.layout.media_controller, this, false) as LinearLayout
        addView(mMediaControllers)

        initializeControllers()
        // Controllers start hidden, so controllersShown is false and the first tap shows them.
        showNonStaticControllers(false)

        gestureDetector = GestureDetector(context, object : OnSwipeListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

                // Only a down action goes on; any other action consumes the tap without changing
                // the controls.
                if (e.action != MotionEvent.ACTION_DOWN)
                    return true

                // When paused, the controllers stay up with no pending auto-hide. When playing,
                // they hide after timeOut. Hiding by tap cancels the pending auto-hide and its lock.
                if (controllersShown) {
                    removeCallbacks()
                    showNonStaticControllers(false)
                } else {
                    // While playback is wanted, a tap shows the controllers on a timer; when
                    // paused they stay up until tapped again.
                    if (mMultiVideoManager!!.getShouldBePlaying())
                        showControllersWithAutoHide()
                    else {
                        removeCallbacks()
                        showNonStaticControllers(true)
                    }

                }
                return super.onSingleTapConfirmed(e)
            }

            override fun onSwipe(direction: OnSwipeListener.Direction): Boolean {
                // Swipes act only in locked full screen with chat available: left opens the panel,
                // right closes it, and either direction is consumed.
                if (shouldShowFloatingChat && lockFullScreen) {
                    if (direction == OnSwipeListener.Direction.left) {
                        showFloatingChatWithArrowHandled()
                        return true
                    } else if (direction == OnSwipeListener.Direction.right) {
                        hideFloatingChatWithArrowHandled()
                        return true
                    }
                }

                return super.onSwipe(direction)
            }
        })

    }

    /**
     * Click handler of the chat handle, choosing open or close from floatingChatShowing.
     */
    private fun handleFloatingChat() {
        if (!floatingChatShowing)
            showFloatingChatWithArrowHandled()
        else
            hideFloatingChatWithArrowHandled()
    }

    private fun hideFloatingChatWithArrowHandled() {
        if (floatingChatShowing) {
            // An arrow at 0 degrees marks the panel as closed; 180 marks it as open.
            animateArrowForShowingChat(0)
            hideFloatingChat()
        }
    }

    private fun animateArrowForShowingChat(angle: Int) {
        val imageViewArrow: ImageView? = findViewById(R.id.imageView_arrow)
        imageViewArrow?.animate()?.rotation(angle.toFloat())?.setDuration(ANIMATION_DURATION.toLong())?.start()
    }

    /**
     * Slides both the panel and its handle back to translation 0; their visibility is not changed
     * here.
     */
    private fun hideFloatingChat() {
        floatingChatShowing = false

        val showChatLayout: FrameLayout = findViewById(R.id.layout_showChat)
        animateTranslationX(showChatLayout, 0)

        val floatingViewLayout: FrameLayout = findViewById(R.id.frameLayout_floatingView)
        animateTranslationX(floatingViewLayout, 0)

    }

    /**
     * Animates to an absolute translation rather than by a delta, so repeating a call with the
     * same value leaves the view where it is.
     */
    private fun animateTranslationX(v: View, translate: Int) {
        v.animate()
                .translationX(translate.toFloat())
                .setDuration(ANIMATION_DURATION.toLong())
                .setInterpolator(AccelerateInterpolator())
                .start()
    }

    private fun showFloatingChat() {
        displayFloatingView(true)
    }

    private fun showFloatingChatWithArrowHandled() {
        // The flag check stops an already open panel from being animated again or its arrow from
        // rotating again.
        if (!floatingChatShowing) {
            animateArrowForShowingChat(180)
            showFloatingChat()
        }
    }

    /**
     * With true, nothing happens unless getChatFragment returns a fragment. With false, the panel
     * and handle become GONE but floatingChatShowing is left untouched.
     */
    private fun displayFloatingView(enabled: Boolean) {
        if (enabled) {
            val chatFragment = getChatFragment()
            if (chatFragment != null) {
                // The tag lookup stops the fragment from being added to the frame a second time
                // when the panel is reopened.
                if (liveStreamFragment.childFragmentManager.findFragmentByTag(FloatingChatFragment::class.java.simpleName) == null) {
                    liveStreamFragment.childFragmentManager.beginTransaction().add(R.id.frameLayout_floatingView, chatFragment, FloatingChatFragment::class.java.simpleName).commit()
                }

                val frameLayoutFloatingView: FrameLayout? = findViewById(R.id.frameLayout_floatingView)
                if (frameLayoutFloatingView != null) {
                    frameLayoutFloatingView.setVisibility(View.VISIBLE)
                }

                if (!floatingChatShowing) {
                    floatingChatShowing = true
                    // Both views move left by the same width, so they keep their relative
                    // positions; e.g. a floatingChatWidth of 300 px puts each at translationX
                    // -300.
                    val floatingChatWidth = resources.getDimensionPixelSize(R.dimen.floatingChatWidth)
                    val floatingViewLayout: FrameLayout = findViewById(R.id.frameLayout_floatingView)
                    animateTranslationX(floatingViewLayout, -floatingChatWidth)

                    val layoutShowChat: FrameLayout = findViewById(R.id.layout_showChat)
                    animateTranslationX(layoutShowChat, -floatingChatWidth)

                }
            }
        } else {
            val frameLayoutFloatingView: FrameLayout? = findViewById(R.id.frameLayout_floatingView)
            if (frameLayoutFloatingView != null) {
                frameLayoutFloatingView.setVisibility(View.GONE)
            }
            val layoutShowChat: FrameLayout? = findViewById(R.id.layout_showChat)
            if (layoutShowChat != null) {
                layoutShowChat.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns null unless chat should be shown. Otherwise it builds the fragment once and caches
     * it in chatFragment, passing the adapter's chat node as the serializable "node" argument. If
     * the adapter or node is missing, it returns null and tries again on the next call.
     */
    fun getChatFragment(): FloatingChatFragment? {
        if (!shouldShowFloatingChat)
            return null

        if (!liveStream!!.hasChat())
            return null

        if (chatFragment == null) {
            val liveStreamAdapter = liveStreamFragment.liveStreamAdapter
            if (liveStreamAdapter != null) {
                val chatNode = liveStreamAdapter.chatNodeInAdapter
                if (chatNode != null) {
                    chatFragment = IliApplication.getInstance().dispatcher.floatingChatFragmentInstance
                    val args = Bundle()
                    args.putSerializable("node", chatNode)
                    chatFragment!!.arguments = args
                }
            }
        }

        return chatFragment
    }

    /**
     * Setup here consists only of attaching listeners.
     */
    override fun initializeControllers() {
        initializeControllerListeners()
    }

    override fun initializeControllerListeners() {

        val playPauseLayout: LinearLayout? = findViewById(R.id.playPauseLayout)
        if (playPauseLayout != null) {
            playPauseLayout.setOnClickListener {
                val playPause: ImageView? = findViewById(R.id.playPause)
                // The icon is GONE while showProgressBar shows the spinner, so clicks during
                // loading do nothing.
                if (playPause != null && playPause.visibility == View.VISIBLE) {
                    // Pausing cancels any pending auto-hide and keeps the controllers up. Resuming
                    // schedules the hide only if the controllers are already shown.
                    if (mMultiVideoManager!!.shouldBePlaying) {
                        pauseVideo()

                        updatePauseLButtonLayout(false)

                        removeCallbacks()
                        showNonStaticControllers(true)
                    } else {
                        startVideo()
                        if (controllersShown) {
                            mHandler!!.postDelayed(mRunnable, timeOut.toLong())
                        }
                        updatePauseLButtonLayout(true)
                    }
                }
            }
        }

        val fullSmallScreen: ImageButton? = findViewById(R.id.fullSmallScreen)
        if (fullSmallScreen != null) {
            fullSmallScreen.setOnClickListener { switchFullScreenAndOrientation() }
        }

        val exitStreamButton: ImageButton? = findViewById(R.id.exitStream)
        if (exitStreamButton != null) {
            exitStreamButton.setOnClickListener { exitStream() }
        }

        val muteUnmute: ImageButton? = findViewById(R.id.muteUnmute)
        if (muteUnmute != null) {
            muteUnmute.setOnClickListener {
                // Volume changes apply only while the manager reports playback running.
                if (mMultiVideoManager!!.isPlaying) {
                    val audioManager = context
                            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    Log.i("volume", "" + currentVolume)
                    // A volume of 0 or 1 counts as muted. Any level above 1 drops to 0; otherwise,
                    // with a maximum of 15, the volume is raised to 15 / 2 = 7. The icon switches
                    // between the unmute and mute images to match.
                    if (currentVolume > 1) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                        muteUnmute.setImageResource(R.drawable.ic_unmute)
                    } else {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0)
                        muteUnmute.setImageResource(R.drawable.ic_mute)
                    }
                }
            }
        }

        val seekBar: SeekBar? = findViewById(R.id.seekBar)
        if (seekBar != null)
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        // Only user drags move playback, and only on a seekable stream. Progress
                        // uses the same units as videoLength, which updateSeekbarTiming sets as
                        // the bar's maximum.
                        if (mMultiVideoManager!!.isSeekable) {
                            Log.d(TAG, "onProgressChanged: " + progress)
                            if (mMultiVideoManager != null) {
                                mMultiVideoManager!!.time = progress.toLong()
                                updateSeekbarTiming()
                            }

                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    Log.d(TAG, "onStartTrackingTouch: hoho")
                    if (mMultiVideoManager != null) {
                        // The start and end notifications bracket the drag, so the manager is told
                        // when a seek begins and ends.
                        mMultiVideoManager!!.onSeekStart()
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    Log.d(TAG, "onStopTrackingTouch: hih")
                    if (mMultiVideoManager != null) {
                        mMultiVideoManager!!.onSeekEnd()
                    }
                }
            })

        // Clicking the chat handle toggles the floating panel.
        val layoutShowChat: FrameLayout? = findViewById(R.id.layout_showChat)
        if (layoutShowChat != null) {
            layoutShowChat.setOnClickListener { handleFloatingChat() }
        }
    }

    /**
     * Every touch goes to the gesture detector and is reported as handled, so this view keeps
     * receiving the rest of each gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector != null) {
            gestureDetector!!.onTouchEvent(event)
        }
        return true
    }


    /**
     * In portrait full-screen mode the button toggles the full-screen lock through the fragment
     * and repositions the chat container. In any other mode it asks the fragment for an
     * orientation change.
     */
    private fun switchFullScreenAndOrientation() {
        if (this.isPortraitFullScreen) {
            if (lockFullScreen) {
                val chatContainer: RelativeLayout? = findViewById(R.id.relativeLayout_chatContainer)
                val layoutParams = chatContainer?.layoutParams as RelativeLayout.LayoutParams
                // removeRule exists only from API 17, so on older devices the BELOW rule stays
                // set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.BELOW)
                }
                chatContainer?.layoutParams = layoutParams
                liveStreamFragment.setFullScreen(false)
            } else {
                val chatContainer: RelativeLayout? = findViewById(R.id.relativeLayout_chatContainer)
                val layoutParams = chatContainer?.layoutParams as RelativeLayout.LayoutParams
                // Entering full screen pins the chat container below the play/pause layout.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.playPauseLayout)
                chatContainer?.layoutParams = layoutParams
                liveStreamFragment.setFullScreen(true)
            }

        } else {
            liveStreamFragment.requestOrientationChange()
        }
    }

    /**
     * The play/pause, mute and full-screen buttons switch between VISIBLE and INVISIBLE, so they
     * keep their layout space. The chat handle follows them only in locked full screen with chat.
     */
    override fun showNonStaticControllers(show: Boolean) {
        refreshPauseStartButton()

        val playPauseLayout: LinearLayout? = findViewById(R.id.playPauseLayout)
        if (playPauseLayout != null) {
            playPauseLayout.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }

        val muteUnmute: ImageButton? = findViewById(R.id.muteUnmute)
        if (muteUnmute != null) {
            muteUnmute.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }

        val fullSmallScreen: ImageButton? = findViewById(R.id.fullSmallScreen)
        if (fullSmallScreen != null) {
            fullSmallScreen.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }

        if (lockFullScreen && shouldShowFloatingChat) {
            val layoutShowChat: FrameLayout? = findViewById(R.id.layout_showChat)
            if (layoutShowChat != null) {
                layoutShowChat.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        }

        if (show) {
            // The seek bar and total length appear only for a known length on a non-live stream.
            // The current-time label appears whenever the controls are shown.
            if (mMultiVideoManager!!.videoLength > 0 && !isLiveStreamLive) {
                val seekBar: SeekBar? = findViewById(R.id.seekBar)
                if (seekBar != null) {
                    seekBar.visibility = View.VISIBLE
                }

                val seekVideoLength: TextView? = findViewById(R.id.seekVideoLength)
                if (seekVideoLength != null) {
                    seekVideoLength.visibility = View.VISIBLE
                }

            } else {
                val seekBar: SeekBar? = findViewById(R.id.seekBar)
                if (seekBar != null) {
                    seekBar.visibility = View.INVISIBLE
                }

                val seekVideoLength: TextView? = findViewById(R.id.seekVideoLength)
                if (seekVideoLength != null) {
                    seekVideoLength.visibility = View.INVISIBLE
                }


            }

            val seekCurrentTime: TextView? = findViewById(R.id.seekCurrentTime)
            if (seekCurrentTime != null) {
                seekCurrentTime.visibility = View.VISIBLE
            }

            updateSeekbarTiming()
        } else {
            val seekBar: SeekBar? = findViewById(R.id.seekBar)
            if (seekBar != null) {
                seekBar.visibility = View.INVISIBLE
            }

            val seekVideoLength: TextView? = findViewById(R.id.seekVideoLength)
            if (seekVideoLength != null) {
                seekVideoLength.visibility = View.INVISIBLE
            }

            val seekCurrentTime: TextView? = findViewById(R.id.seekCurrentTime)
            if (seekCurrentTime != null) {
                seekCurrentTime.visibility = View.INVISIBLE
            }


        }
        // Recorded last, after every view is updated; the tap handler and the play/pause click
        // read it.
        controllersShown = show
    }

    /**
     * The icon follows shouldBePlaying, the requested state, so it shows pause as soon as playback
     * is wanted even if the video is not yet running.
     */
    override fun refreshPauseStartButton() {
        if (mMultiVideoManager == null) {
            return
        }

        val playPause: ImageView? = findViewById(R.id.playPause)
        if (playPause == null) {
            return
        }

        if (mMultiVideoManager!!.shouldBePlaying) {
            playPause.setImageResource(R.drawable.ic_pause)
        } else {
            playPause.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Skips a null stream and a stream whose name matches the current one; any other stream's name
     * is written into channelName.
     */
    override fun nameController(liveStream: LiveStream?) {
        if (liveStream == null) {
            return
        }

        if (this.liveStream != null) {
            if (this.liveStream!!.name == liveStream.name) {
                return
            }
        }
        val channelName: TextView? = findViewById(R.id.channelName)
        if (channelName != null) {
            channelName.text = liveStream.name
        }


    }

    /**
     * Rotating to portrait clears the lock, shows the enter-full-screen icon and hides the panel
     * and handle. Rotating to landscape sets the lock, shows the exit icon and makes the panel
     * visible again if it was open.
     */
    fun fixControllers(isRotatingToPortrait: Boolean) {
        if (isRotatingToPortrait) {
            lockFullScreen = false

            val fullSmallScreen: ImageButton? = findViewById(R.id.fullSmallScreen)
            if (fullSmallScreen != null) {
                fullSmallScreen.setImageResource(R.drawable.ic_fullscreen)
            }

            displayFloatingView(false)
        } else {
            lockFullScreen = true
            val fullSmallScreen: ImageButton? = findViewById(R.id.fullSmallScreen)
            if (fullSmallScreen != null) {
                fullSmallScreen.setImageResource(R.drawable.ic_fullscreen_exit)
            }

            if (floatingChatShowing) {
                val frameLayoutFloatingView: FrameLayout? = findViewById(R.id.frameLayout_floatingView)
                if (frameLayoutFloatingView != null) {
                    frameLayoutFloatingView.setVisibility(View.VISIBLE)
                }
            }
        }

    }

    /**
     * Swaps the spinner and the play/pause icon, so the two are never visible together.
     */
    override fun showProgressBar(shouldShow: Boolean) {
        Log.d(TAG, "showProgressBar " + shouldShow)
        if (shouldShow) {
            val progressBarLoadVideo: ProgressBar? = findViewById(R.id.progressBar_loadVideo)
            if (progressBarLoadVideo != null) {
                progressBarLoadVideo.visibility = View.VISIBLE
            }

            val playPause: ImageView? = findViewById(R.id.playPause)
            if (playPause != null) {
                playPause.visibility = View.GONE
            }
        } else {
            val progressBarLoadVideo: ProgressBar? = findViewById(R.id.progressBar_loadVideo)
            if (progressBarLoadVideo != null) {
                progressBarLoadVideo.visibility = View.GONE
            }

            val playPause: ImageView? = findViewById(R.id.playPause)
            if (playPause != null) {
                playPause.visibility = View.VISIBLE
            }
        }
    }

    override fun updateSeekbarTiming() {
        if (mMultiVideoManager == null) {
            return
        }
        // Times are milliseconds narrowed to Int, and the one-hour threshold is 3,600,000.
        val curPosition = mMultiVideoManager!!.time.toInt()
        val videoLength = mMultiVideoManager!!.videoLength.toInt()

        Log.d(TAG, "updateSeekbarTiming length: " + videoLength + " time= " + curPosition)
        // The hour format is chosen from the total length and used for both labels. For example, a
        // 4,000,000 ms video also formats a current time of 90,000 ms with hours.
        val isOverHour = videoLength >= 60 * 60 * 1000
        // For a live stream or an unknown length, the bar and length label are left untouched and
        // only the current time is written.
        if (videoLength > 0 && !isLiveStreamLive) {

            val seekBar: SeekBar? = findViewById(R.id.seekBar)
            if (seekBar != null) {
                seekBar.max = videoLength
                seekBar.progress = curPosition
            }

            val lengthTime = formatTime(videoLength, isOverHour)
            val seekVideoLength: TextView? = findViewById(R.id.seekVideoLength)
            if (seekVideoLength != null) {
                seekVideoLength.text = lengthTime
            }
        }

        val currentTime = formatTime(curPosition, isOverHour)
        val seekCurrentTime: TextView? = findViewById(R.id.seekCurrentTime)
        if (seekCurrentTime != null) {
            seekCurrentTime.text = currentTime
        }

    }

    override fun bringControllersToFront() {
        mMediaControllers?.bringToFront()
    }

    /**
     * The handler is bound to the creating thread's looper. The runnable hides the controls and
     * releases the lock so showControllersWithAutoHide can run again, and it does nothing after
     * destroyThisVideo has cleared mMediaControllers.
     */
    override fun initializeControllerHandler() {
        mHandler = Handler()
        mRunnable = Runnable {
            if (mMediaControllers != null) {
                showNonStaticControllers(false)
                lock = false
            }
        }
    }

    override fun showLiveLogo(shouldShow: Boolean) {
        if (shouldShow) {
            val liveButton = findViewById<ImageButton>(R.id.liveLogo) ?: return
            liveButton.visibility = View.VISIBLE
        } else {
            val liveButton: ImageButton = findViewById(R.id.liveLogo)
            liveButton.visibility = View.GONE
        }
    }

    /**
     * The lock stops a second call from posting another hide while one is pending; within this
     * class, only the runnable clears it.
     */
    override fun showControllersWithAutoHide() {
        if (mMediaControllers != null && !lock) {
            lock = true
            showNonStaticControllers(true)
            mHandler!!.postDelayed(mRunnable, timeOut.toLong())
        }
    }

    /**
     * Once this is cleared, the auto-hide runnable and showControllersWithAutoHide skip their
     * work, since both check mMediaControllers.
     */
    override fun destroyThisVideo() {
        super.destroyThisVideo()
        mMediaControllers = null
    }

    /**
     * The layout added in init, or null after destroyThisVideo.
     */
    override fun getMediaControllers(): LinearLayout? {
        return mMediaControllers
    }

    /**
     * Only enables or disables the bar; showNonStaticControllers handles its visibility.
     */
    override fun updateSeekViews(enabled: Boolean) {
        val seekBar: SeekBar? = findViewById(R.id.seekBar)
        if (seekBar != null) {
            seekBar.isEnabled = enabled
        }
    }

    /**
     * Callbacks for lock, unlock and orientation requests; nothing in this class implements or
     * calls it.
     */
    interface LockStatus {

        fun onLock()

        fun onUnLock()

        fun requestOrientationChange()
    }

    /**
     * Null when the layout has no drag_video view.
     */
    override fun getDragVideo(): ImageView? {
        return findViewById(R.id.drag_video)
    }


    /**
     * Unlike refreshPauseStartButton, sets the icon from the argument: true shows pause, false
     * shows play.
     */
    override fun updatePauseLButtonLayout(toPause: Boolean) {
        if (toPause) {
            val playPause: ImageView? = findViewById(R.id.playPause)
            if (playPause != null) {
                playPause.setImageResource(R.drawable.ic_pause)
            }
        } else {
            val playPause: ImageView? = findViewById(R.id.playPause)
            if (playPause != null) {
                playPause.setImageResource(R.drawable.ic_play)
            }
        }

    }

    companion object {
        /**
         * Log tag for this class.
         */
        private val TAG = "iliPartialVideoView"
    }
}
