/*
 * Serves the pages parsed in PageActivity to its pager, one fragment per page, with per-position
 * getters for each page's tab title and icon settings. getItem picks LiveStreamFragment when a
 * page has a live stream and PageFragment otherwise, and both read the same Page back under
 * PageFragment.PAGE. Page and Node are filled by Gson from their private fields and are
 * Serializable so they can go in a Bundle.
 */
package com.zalsatix.eventbrowser.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalsatix.eventbrowser.livestream.LiveStreamFragment;
import com.zalsatix.eventbrowser.utils.IliDynamicAdapter;
import com.zalsatix.model.LiveStream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The event's pages in PageActivity's pager: a page with a live stream is a LiveStreamFragment.
 */
public class PagesAdapter extends FragmentPagerAdapter implements IliDynamicAdapter {
    private final List<Page> pages;

    public PagesAdapter(FragmentManager fragmentManager, List<Page> pages) {
        // Only the visible page's fragment is resumed, so an off-screen LiveStreamFragment gets
        // onPause and pauses its video view.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = pages.get(position);
        // The fragment type depends only on whether the page has a live stream.
        Fragment fragment = page.liveStream != null ? new LiveStreamFragment() : new PageFragment();
        Bundle args = new Bundle();
        // Both fragment types read the page under this one key.
        args.putSerializable(PageFragment.PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    public String getTabIconUrl(int position) {
        return pages.get(position).tabIconUrl;
    }

    public boolean getTabTitleHidden(int position) {
        return pages.get(position).tabTitleHidden;
    }

    /**
     * Integer rather than int, so the value is null when the JSON omits the size; the same applies
     * to the height.
     */
    public Integer getTabIconWidth(int position) {
        return pages.get(position).tabIconWidth;
    }

    public Integer getTabIconHeight(int position) {
        return pages.get(position).tabIconHeight;
    }

    public boolean getTabIconIsMask(int position) {
        return pages.get(position).tabIconIsMask;
    }

    public boolean shouldBeNotified(int position) {
        return pages.get(position).notify;
    }

    /**
     * The pages are fixed for the activity's life, so every page keeps its place.
     */
    @Override
    public int getChangedCount() {
        return pages.size();
    }

    @Override
    public int oldToNewIndex(int oldIndex) {
        // Identity mapping: old index 2 stays 2.
        return oldIndex;
    }

    /**
     * One page of the event, as the launching Intent's JSON gives it.
     */
    public static class Page implements Serializable {
        private String title;
        private String tabIconUrl;
        private Integer tabIconWidth;
        private Integer tabIconHeight;
        private boolean tabIconIsMask;
        private boolean tabTitleHidden;
        private boolean notify;
        private LiveStream liveStream;
        /**
         * An absent nodes key in the JSON leaves this empty list in place.
         */
        private List<Node> nodes = new ArrayList<>();

        public LiveStream getLiveStream() {
            return liveStream;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }

    /**
     * An entry listed under a live stream: another stream or the page's chat.
     */
    public static class Node implements Serializable {
        private String title;
        private boolean chat;
        private LiveStream liveStream;

        public boolean isChat() {
            return chat;
        }

        public LiveStream getLiveStream() {
            return liveStream;
        }

        @Override
        public String toString() {
            // This title is what LiveStreamAdapter's rows display.
            return title;
        }
    }

    /**
     * A page without a live stream shows its title.
     */
    public static class PageFragment extends Fragment {
        public static final String PAGE = "page";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            // Reads back the Page that getItem stored under PAGE.
            view.setText(((Page) requireArguments().getSerializable(PAGE)).title);
            return view;
        }
    }
}
