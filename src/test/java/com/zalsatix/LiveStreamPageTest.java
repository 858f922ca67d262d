/*
 * Robolectric tests for the live-stream page: the video view's controls, touch gestures, the seek
 * bar, the mute button, the exit button's navigation, the floating chat and the scheduled
 * countdown. open builds the page activity from JSON, finds its video view and reaches the libVLC
 * MediaPlayer through VlcVideoPlayerTest's reflection helpers. It then waits until that player
 * reports playing. The helpers find, text, icon and touch all use the view field that open sets,
 * so each test calls open first; the countdown test instead builds its own activity and looks up
 * views on it directly.
 */
package com.zalsatix;

import static com.zalsatix.TestSupport.idle;
import static com.zalsatix.TestSupport.idleUntil;
import static com.zalsatix.TestSupport.livePage;
import static com.zalsatix.TestSupport.startPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.livestream.LiveStreamFragment;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.view.IliBaseVideoView;
import com.zalsatix.view.IliFullVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamPageTest {
    /**
     * Extra text for livePage, which appends it after the liveStream object, so the leading comma
     * adds a page-level 'nodes' array: a live side stream first and a chat node second.
     */
    private static final String SIDE_NODE = ",'nodes':[{'title':'Side','liveStream':{'id':'side','name':'Side stream','live':true}},"
            + "{'title':'Chat','chat':true}]";

    private PageActivity activity;
    private IliBaseVideoView view;
    private MediaPlayer engine;

    /**
     * Page objects are joined into one JSON array. Waiting until the engine plays, and then 300 ms
     * more, lets the view finish reacting to the start before a test touches it.
     */
    private void open(String... pages) {
        activity = startPages("[" + String.join(",", pages) + "]").get();
        view = activity.findViewById(R.id.videoView);
        engine = VlcVideoPlayerTest.engine(VlcVideoPlayerTest.player(view));
        idleUntil(engine::isPlaying);
        idle(300);
    }

    /**
     * Searches only inside the first page's video view, so views outside it, such as the nodes
     * list, are looked up on the activity.
     */
    private <T extends View> T find(int id) {
        return view.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /**
     * Gives the drawable resource id the image was created from, as Robolectric's shadow records
     * it, so it can be compared with R.drawable constants.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends down, move and up events 20 ms apart at y = 100. Equal x values make a tap, and
     * different ones a horizontal swipe; 500 to 100 swipes left. The 800 ms idle lets posted
     * animations and handlers finish before the next step.
     */
    private void touch(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
        idle(800);
    }

    @Test
    public void liveStreamPageShowsTheStreamAndPlayPauseToggles() throws Exception {
        open(livePage("Main", "main", true, ""));
        assertEquals("Main stream", text(R.id.channelName));
        assertEquals(View.VISIBLE, find(R.id.liveLogo).getVisibility());
        // Each click on the layout toggles the player: this first one pauses it, and the second
        // starts it again.
        find(R.id.playPauseLayout).performClick();
        assertEquals(VlcVideoPlayerTest.PAUSED, engine.getPlayerState());
        assertEquals(R.drawable.ic_play, icon(R.id.playPause));
        find(R.id.playPauseLayout).performClick();
        idleUntil(engine::isPlaying);
        assertEquals(R.drawable.ic_pause, icon(R.id.playPause));
    }

    @Test
    public void tapShowsControllersWhichHideAfterTimeoutOnlyWhilePlaying() throws Exception {
        open(livePage("Main", "main", true, ""));
        View controls = find(R.id.playPauseLayout);
        // After a tap the controls show, and 3000 ms of looper time while playing hides them
        // again.
        touch(10, 10);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(3000);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        touch(10, 10);
        touch(10, 10);
        touch(10, 10);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The play/pause click pauses the stream, so after later taps the controls are still
        // visible once the same 3000 ms have passed.
        controls.performClick();
        touch(10, 10);
        touch(10, 10);
        idle(3000);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void seekBarShowsForNonLiveVideoWithLengthAndDraggingSeeks() throws Exception {
        // A non-live stream with the side node. A length of 120000 ms is shown as "02:00".
        open(livePage("Talk", "talk", false, SIDE_NODE));
        engine.setLength(120000);
        view.showNonStaticControllers(true);
        SeekBar seekBar = find(R.id.seekBar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals("02:00", text(R.id.seekVideoLength));
        // Progress is given in milliseconds and flagged as coming from the user: 60000 seeks the
        // engine to 60000 and shows "01:00".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        assertEquals(60000, engine.getTime());
        assertEquals("01:00", text(R.id.seekCurrentTime));

        ListView nodes = activity.findViewById(R.id.nodes);
        // Item 0 is the live side stream, and for a live stream the seek bar stays hidden even
        // when the controllers show.
        nodes.performItemClick(nodes, 0, 0);
        view.showNonStaticControllers(true);
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
    }

    @Test
    public void muteButtonMutesAndRestoresHalfTheVolume() throws Exception {
        open(livePage("Main", "main", true, ""));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Mute sets the volume to 0 from 10. Unmute then restores half the stream's maximum, not
        // the earlier 10.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        find(R.id.muteUnmute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_unmute, icon(R.id.muteUnmute));
        find(R.id.muteUnmute).performClick();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_mute, icon(R.id.muteUnmute));
    }

    @Test
    public void exitStreamReturnsToTheInitialVideoThenToPageZeroThenCloses() throws Exception {
        open(livePage("Main", "main", true, SIDE_NODE), livePage("Second", "second", true, ""));
        ListView nodes = activity.findViewById(R.id.nodes);
        // Choosing the side node swaps the stream in the same view, and exitStream then goes back
        // to the page's own stream.
        nodes.performItemClick(nodes, 0, 0);
        assertEquals("Side stream", text(R.id.channelName));
        find(R.id.exitStream).performClick();
        assertEquals("Main stream", text(R.id.channelName));

        activity.openPage(1);
        idle(100);
        // find() would search the first page's view, so the second page's exit button is reached
        // through its fragment, the second one in the manager.
        View second = activity.getSupportFragmentManager().getFragments().get(1).requireView();
        second.findViewById(R.id.exitStream).performClick();
        // On a page that shows its own stream, exit goes to page 0. On page 0 it finishes the
        // activity.
        assertEquals(0, activity.getCurrent());

        find(R.id.exitStream).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipesInLockedFullScreenOpenAndCloseTheFloatingChatOnce() throws Exception {
        open(livePage("Main", "main", true, SIDE_NODE));
        LiveStreamFragment fragment = (LiveStreamFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View chat = find(R.id.frameLayout_floatingView);
        float width = activity.getResources().getDimension(R.dimen.floatingChatWidth);
        // Outside full screen a left swipe leaves the chat where it is.
        touch(500, 100);
        assertEquals(0f, chat.getTranslationX(), 0.5f);

        // In full screen a left swipe slides the chat in by its width and a right swipe slides it
        // back. A single child fragment after two openings shows the chat fragment is added only
        // once.
        fragment.setFullScreen(true);
        touch(500, 100);
        assertEquals(-width, chat.getTranslationX(), 0.5f);
        touch(100, 500);
        assertEquals(0f, chat.getTranslationX(), 0.5f);
        touch(500, 100);
        assertEquals(-width, chat.getTranslationX(), 0.5f);
        assertEquals(1, fragment.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void scheduledStreamCountsDownToItsStart() {
        // The start is 3630000 ms (1 h 0 min 30 s) ahead, so the text begins "1:00:". After 10 s
        // it still begins "1:00:" but has changed, and once the full time has passed the countdown
        // is gone.
        long start = System.currentTimeMillis() + 3630000;
        activity = startPages("[{'title':'Soon','liveStream':{'id':'soon','name':'Soon','scheduledStartTime':" + start + "}}]").get();
        TextView countDown = activity.findViewById(R.id.countDownTimer);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        String shown = countDown.getText().toString();
        assertTrue(shown, shown.startsWith("1:00:"));
        idle(10000);
        assertTrue(countDown.getText().toString().startsWith("1:00:"));
        assertNotEquals(shown, countDown.getText().toString());
        idle(3630000);
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void createFullGivesAViewInFullScreen() throws Exception {
        open(livePage("Main", "main", true, ""));
        // A view made by createFull(activity, false) has media controllers and shows the
        // exit-full-screen icon. destroyThisVideo releases it at the end of the test.
        IliFullVideoView full = new IliBaseVideoView.VideoViewFactory().createFull(activity, false);
        assertNotNull(full.getMediaControllers());
        assertEquals(R.drawable.ic_fullscreen_exit,
                shadowOf(((ImageView) full.findViewById(R.id.fullSmallScreen)).getDrawable()).getCreatedFromResId());
        full.destroyThisVideo();
    }
}
