/*
 * Builds a live-stream page from the Page in its arguments. The video view plays the page's
 * stream, and tapping a row in the node list switches it to that node's stream. The fragment
 * passes its resume, pause and view-destroy events on to the video view, and hands itself to that
 * view in onViewCreated. setFullScreen writes the fullScreen flag, and requestOrientationChange
 * reads it to choose the opposite state.
 */
package com.zalsatix.eventbrowser.livestream;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.page.PagesAdapter;
import com.zalsatix.model.LiveStream;
import com.zalsatix.view.IliPartialVideoView;

import java.util.List;

/**
 * A live-stream page: the page's video over the list of its other streams and its chat.
 */
public class LiveStreamFragment extends Fragment {
    /**
     * Height of the video in the normal layout, in dp; setFullScreen converts it with the display
     * density, so 240 dp at density 2.0 becomes 480 px.
     */
    private static final int VIDEO_HEIGHT_DP = 240;

    private PagesAdapter.Page page;
    private IliPartialVideoView videoView;
    private TextView countDownView;
    /**
     * At most one countdown runs at a time, because both a new countdown and onDestroyView cancel
     * the previous one.
     */
    private CountDownTimer countDownTimer;
    private LiveStreamAdapter liveStreamAdapter;
    /**
     * Written only by setFullScreen; requestOrientationChange reads it to pick the opposite
     * orientation.
     */
    private boolean fullScreen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_stream, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws when there are no arguments; PagesAdapter.getItem always stores
        // the page under PageFragment.PAGE.
        page = (PagesAdapter.Page) requireArguments().getSerializable(PagesAdapter.PageFragment.PAGE);
        countDownView = view.findViewById(R.id.countDownTimer);
        videoView = view.findViewById(R.id.videoView);
        // Each row shows Node.toString, which is the node's title, because the adapter uses
        // simple_list_item_1.
        liveStreamAdapter = new LiveStreamAdapter(view.getContext(), page.getNodes());
        ListView nodes = view.findViewById(R.id.nodes);
        nodes.setAdapter(liveStreamAdapter);
        // Tapping a node that has no stream of its own does nothing.
        nodes.setOnItemClickListener((parent, item, position, id) -> {
            LiveStream liveStream = liveStreamAdapter.getItem(position).getLiveStream();
            if (liveStream != null) videoView.onUpdate(liveStream);
        });
        // The fragment is handed over first, so the view already holds it when setLiveStream runs.
        videoView.setLiveStreamFragment(this);
        videoView.setLiveStream(page.getLiveStream());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause flag is set before the resume callback, so the video view sees the new state
        // while resuming; onPause does the same in the other order.
        videoView.setCallingActivityStateOnPause(false);
        videoView.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.setCallingActivityStateOnPause(true);
        videoView.onActivityPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running countdown so its ticks stop writing to the text of a destroyed view.
        if (countDownTimer != null) countDownTimer.cancel();
        videoView.destroyThisVideo();
    }

    /**
     * Shows the time left to the stream's scheduled start.
     *
     * @return whether a countdown runs
     */
    public boolean countDownToScheduledStartTime(LiveStream liveStream) {
        // The earlier countdown is cancelled first, so two timers never write to the same text
        // view.
        if (countDownTimer != null) countDownTimer.cancel();
        // Milliseconds until the scheduled start; a scheduledStartTime of 0, meaning no schedule,
        // gives a negative value and so no countdown.
        long left = liveStream.getScheduledStartTime() - System.currentTimeMillis();
        if (left <= 0) {
            countDownView.setVisibility(View.GONE);
            return false;
        }
        // formatElapsedTime takes seconds, so 3,725,000 ms left becomes 3725 s and is shown as
        // 1:02:05.
        countDownView.setText(DateUtils.formatElapsedTime(left / 1000));
        countDownView.setVisibility(View.VISIBLE);
        // Ticks once a second until the time left runs out; onFinish hides the text, just as the
        // left <= 0 branch does.
        countDownTimer = new CountDownTimer(left, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownView.setVisibility(View.GONE);
            }
        }.start();
        return true;
    }

    public void showCountDownTimer(boolean isLive) {
        // Only changes visibility and starts no timer: the text is hidden while the stream is live
        // and shown otherwise.
        countDownView.setVisibility(isLive ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the page's own stream back on the video.
     */
    public void resetVideo() {
        videoView.setLiveStream(page.getLiveStream());
    }

    public LiveStreamAdapter getLiveStreamAdapter() {
        return liveStreamAdapter;
    }

    /**
     * In full screen the video fills the page, without the action bar and the list.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        View view = requireView();
        View videoContainer = view.findViewById(R.id.videoContainer);
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        // In full screen the container fills its parent; otherwise it goes back to 240 dp
        // converted to pixels.
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, VIDEO_HEIGHT_DP, getResources().getDisplayMetrics());
        videoContainer.setLayoutParams(params);
        view.findViewById(R.id.nodes).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // This is the platform action bar, which is null when the activity's theme has none.
        ActionBar actionBar = requireActivity().getActionBar();
        if (actionBar != null) {
            if (fullScreen) actionBar.hide();
            else actionBar.show();
        }
        videoView.fixControllers(!fullScreen);
    }

    /**
     * Turns the screen to landscape in full screen, or back to portrait.
     */
    public void requestOrientationChange() {
        // Each call flips the state: the normal layout locks to landscape and enters full screen,
        // and full screen locks to portrait and leaves it.
        boolean toLandscape = !fullScreen;
        requireActivity().setRequestedOrientation(toLandscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreen(toLandscape);
    }

    /**
     * The page's nodes: its other streams, which switch the video, and its chat.
     */
    public static class LiveStreamAdapter extends ArrayAdapter<PagesAdapter.Node> {
        LiveStreamAdapter(Context context, List<PagesAdapter.Node> nodes) {
            super(context, android.R.layout.simple_list_item_1, nodes);
        }

        /**
         * A linear scan over the adapter's current items that returns the first node marked as
         * chat, or null if there is none.
         */
        public PagesAdapter.Node getChatNodeInAdapter() {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).isChat()) return getItem(i);
            }
            return null;
        }
    }
}
