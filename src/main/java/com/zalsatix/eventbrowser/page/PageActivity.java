/*
 * Reads the pages JSON and the action-bar colours from the launching Intent. It gives the parsed
 * pages to a PagesAdapter on the view pager and ties a SlidingTabLayout to that pager. getCurrent
 * and openPage read and move the pager's position.
 */
package com.zalsatix.eventbrowser.page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsatix.eventbrowser.IliActivity;
import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the event's pages, given as JSON in the launching Intent, as tabs over a pager.
 */
public class PageActivity extends IliActivity {
    /**
     * Intent extra keys; InAppStreamingActivity also reads EXTRA_TEXT_COLOR.
     */
    public static final String EXTRA_PAGES = "pages";
    public static final String EXTRA_BACKGROUND_COLOR = "actionBarColor";
    public static final String EXTRA_TEXT_COLOR = "actionBarTextColor";
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final int TAB_TEXT_PADDING_DP = 8;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        String json = getIntent().getStringExtra(EXTRA_PAGES);
        // A missing extra yields null, and Gson also returns null for the JSON literal null, so
        // both cases end as an empty page list; the TypeToken keeps the List<Page> element type
        // for Gson.
        List<PagesAdapter.Page> pages = json == null ? null
                : new Gson().<List<PagesAdapter.Page>>fromJson(json, new TypeToken<List<PagesAdapter.Page>>() {}.getType());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), pages == null ? new ArrayList<>() : pages));

        // Without the extras, the background is the opaque colour rgb(21, 101, 192) and the text
        // is white.
        int backgroundColor = getIntent().getIntExtra(EXTRA_BACKGROUND_COLOR, Color.rgb(21, 101, 192));
        int textColor = getIntent().getIntExtra(EXTRA_TEXT_COLOR, Color.WHITE);
        SlidingTabLayout tabs = findViewById(R.id.slidingTabs);
        tabs.setCustomTabView(R.layout.tab_view, R.id.tabTitle, R.id.tabNotification, R.id.tabIcon);
        // getFontName(true, false) yields the asset fonts/DejaVuSans-Bold.ttf for the tab titles.
        tabs.setParameters(backgroundColor, textColor,
                Typeface.createFromAsset(getAssets(), IliApplication.getInstance().getFontName(true, false)),
                TAB_TEXT_SIZE_SP, TAB_TEXT_PADDING_DP);
        tabs.setSelectedIndicatorColors(textColor);
        // The pager is attached last, after the tab view, colours and font are set.
        tabs.setViewPager(viewPager);
    }

    public int getCurrent() {
        return viewPager.getCurrentItem();
    }

    public void openPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public void exitPageActivity() {
        finish();
    }
}
