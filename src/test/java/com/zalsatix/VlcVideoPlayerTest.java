/*
 * Tests for VlcVideoPlayer, the libVLC player behind the video views: playing from a page,
 * choosing the URL, fitting the surface, recovering from errors and end of media, the
 * pending-start flag and sharing one LibVLC instance. player and engine reach private fields by
 * reflection, and LiveStreamPageTest uses them too. newPlayer builds a player with its child view
 * already created. Tests drive the player through its public calls, or by feeding events straight
 * to its libVLC listener.
 */
package com.zalsatix;

import static com.zalsatix.TestSupport.field;
import static com.zalsatix.TestSupport.idle;
import static com.zalsatix.TestSupport.idleUntil;
import static com.zalsatix.TestSupport.livePage;
import static com.zalsatix.TestSupport.startPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.model.LiveStream;
import com.zalsatix.view.IliBaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.Event;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VlcVideoPlayerTest {
    /**
     * Player states as getPlayerState reports them. PAUSED is package-visible for
     * LiveStreamPageTest.
     */
    static final int PAUSED = 4;
    private static final int ERROR = 7;

    private final Context context = RuntimeEnvironment.getApplication();

    static VlcVideoPlayer player(IliBaseVideoView view) {
        // The player is held by the view's mMultiVideoManager field.
        return field(field(view, "mMultiVideoManager"), "player");
    }

    static MediaPlayer engine(VlcVideoPlayer player) {
        return field(player, "mMediaPlayer");
    }

    private static LiveStream.StreamingUrls urls(String rtsp, String hls) {
        JsonObject urls = new JsonObject();
        urls.addProperty("rtsp", rtsp);
        urls.addProperty("hls", hls);
        // Gson fills StreamingUrls from the two properties. A null argument to addProperty stores
        // JSON null.
        return new Gson().fromJson(urls, LiveStream.StreamingUrls.class);
    }

    private VlcVideoPlayer newPlayer() {
        VlcVideoPlayer player = new VlcVideoPlayer(null, null, 1, true);
        // Creates the surface views that addViewToParent and getChildView need.
        player.createChildView(context);
        return player;
    }

    @Test
    public void liveStreamOnTheViewReachesThePlayerWhichPlaysAndPauses() throws Exception {
        PageActivity activity = startPages("[" + livePage("Main", "main", true, "") + "]").get();
        IliBaseVideoView view = activity.findViewById(R.id.videoView);
        MediaPlayer engine = engine(player(view));
        // The page's hls URL is a file URL and its rtsp one is not, so the "file" scheme shows
        // that hls was chosen.
        assertEquals("file", engine.getMedia().getUri().getScheme());
        idleUntil(engine::isPlaying);
        view.pauseVideo();
        assertEquals(PAUSED, engine.getPlayerState());
        assertFalse(view.isPlaying());
        view.startVideo();
        idleUntil(engine::isPlaying);
    }

    @Test
    public void extractUrlTakesRtmpFirstThenHlsOverRtsp() {
        VlcVideoPlayer player = new VlcVideoPlayer(null, null, 1, false);
        // An rtmp URL wins from either field, checked rtsp first. Otherwise a non-empty hls wins
        // over rtsp. A null rtsp with an empty hls gives "".
        assertEquals("rtmp://a/live", player.extractUrl(urls("rtmp://a/live", "http://h/l.m3u8")));
        assertEquals("rtmp://b/live", player.extractUrl(urls("rtsp://r/live", "rtmp://b/live")));
        assertEquals("http://h/l.m3u8", player.extractUrl(urls("rtsp://r/live", "http://h/l.m3u8")));
        assertEquals("rtsp://r/live", player.extractUrl(urls("rtsp://r/live", "")));
        assertEquals("", player.extractUrl(urls(null, "")));
    }

    @Test
    public void surfaceFitsTheVideoLayoutToTheParentLayout() {
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new ViewGroup.LayoutParams(1080, 1920));
        VlcVideoPlayer player = newPlayer();
        player.addViewToParent(null, parent, true);
        SurfaceView surface = (SurfaceView) ((ViewGroup) player.getChildView()).getChildAt(0);

        player.setLayoutParams(parent, null, true, 0, 0, 1080, 1920);
        // 1280×720 in a 1080×1920 parent: the width fits 1080, and the height is 1080 × 720 / 1280
        // = 607.5, which becomes 608. It is not portrait full screen.
        player.onNewVideoLayout(null, 1280, 720, 1280, 720, 1, 1);
        assertEquals(1080, surface.getLayoutParams().width);
        assertEquals(608, surface.getLayoutParams().height);
        assertFalse(player.isPortraitFullScreen());

        // Same parent params: other bounds change nothing.
        player.setLayoutParams(parent, null, true, 0, 0, 540, 960);
        player.onNewVideoLayout(null, 1280, 720, 1280, 720, 1, 1);
        assertEquals(1080, surface.getLayoutParams().width);

        // New parent params, and a 2:1 sample aspect ratio doubling the width.
        parent.setLayoutParams(new ViewGroup.LayoutParams(540, 960));
        player.setLayoutParams(parent, null, true, 0, 0, 540, 960);
        // A 640×720 frame with a 2:1 sample aspect ratio shows as 1280×720. In a 540-wide parent
        // the height is 540 × 720 / 1280 = 303.75, which becomes 304.
        player.onNewVideoLayout(null, 640, 720, 640, 720, 2, 1);
        assertEquals(540, surface.getLayoutParams().width);
        assertEquals(304, surface.getLayoutParams().height);

        // Removed from the parent, the surface is parked a surface width off the right edge.
        player.removeViewFromParent(parent);
        assertEquals(-540, ((FrameLayout.LayoutParams) surface.getLayoutParams()).rightMargin);
        assertFalse(player.isContained(parent));
        player.destroyPlayer();
    }

    @Test
    public void errorRecoveryDependsOnThePlayerState() throws Exception {
        VlcVideoPlayer player = newPlayer();
        MediaPlayer engine = engine(player);
        player.setUrl(urls(null, "file://" + File.createTempFile("video", ".mp4")), true);
        player.play();
        idleUntil(engine::isPlaying);

        // The end of the media replays it.
        engine.setLength(1000);
        // 1100 ms passes the 1000 ms length, so playing again with a time below 1000 shows a
        // restart.
        idle(1100);
        idleUntil(() -> engine.isPlaying() && engine.getTime() < 1000);

        // Paused, an error does not replay.
        player.pausePlayer();
        player.putOnError(-3667);
        assertEquals(PAUSED, engine.getPlayerState());

        // A source that can't be opened is replayed a few times, then left in error until time
        // advances again.
        player.setUrl(urls(null, "file:///missing/video.mp4"), true);
        player.play();
        // Waits until retries on the missing file end with the engine in ERROR and the player not
        // playing.
        idleUntil(() -> engine.getPlayerState() == ERROR && !player.isPlayerPlaying());
        player.putOnError(-3667);
        assertEquals(ERROR, engine.getPlayerState());
        // Time moving forward makes the next error retry, which shows as pending playback again.
        player.timeUpdated(1);
        player.putOnError(-3667);
        assertTrue(player.isPlayerPlaying());
        player.destroyPlayer();
    }

    @Test
    public void startStaysPendingUntilTimeAdvances() {
        VlcVideoPlayer player = newPlayer();
        // The listener registered with the engine. Events are fed to it directly, and
        // isPlayerPlaying reports whether a start is pending.
        MediaPlayer.EventListener events = field(player, "mPlayerListener");
        events.onEvent(new Event(Event.Opening, 0));
        assertTrue(player.isPlayerPlaying());
        // The first time change clears the pending start. After Buffering a change to the same 500
        // ms keeps it pending, and only 750 clears it.
        events.onEvent(new Event(Event.TimeChanged, 500));
        assertFalse(player.isPlayerPlaying());
        events.onEvent(new Event(Event.Buffering, 0));
        events.onEvent(new Event(Event.TimeChanged, 500));
        assertTrue(player.isPlayerPlaying());
        events.onEvent(new Event(Event.TimeChanged, 750));
        assertFalse(player.isPlayerPlaying());
        // The end of the stream restarts it, and the restart is pending.
        player.setUrl(urls(null, "file:///missing/video.mp4"), true);
        events.onEvent(new Event(Event.EndReached, 0));
        assertTrue(player.isPlayerPlaying());
        player.destroyPlayer();
    }

    @Test
    public void libVlcIsSharedAndReleasedByItsLastHolder() {
        VlcVideoPlayer first = newPlayer();
        // The count and the instance are read through the first player's fields. A second player
        // adds one to the count and reuses the same LibVLC.
        int references = field(first, "libvlcReferences");
        Object libvlc = field(first, "libvlc");
        VlcVideoPlayer second = newPlayer();
        assertEquals(references + 1, (int) field(second, "libvlcReferences"));
        assertSame(libvlc, field(second, "libvlc"));
        second.destroyPlayer();
        assertSame(libvlc, field(first, "libvlc"));
        first.destroyPlayer();
        assertEquals(references - 1, (int) field(first, "libvlcReferences"));
        // After both are destroyed the count is one below its start. The instance is cleared only
        // if the first player had been its sole holder.
        assertEquals(references == 1, field(first, "libvlc") == null);
    }
}
