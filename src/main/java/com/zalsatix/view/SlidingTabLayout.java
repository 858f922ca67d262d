package com.zalsatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.eventbrowser.page.PagesAdapter;
import com.zalsatix.eventbrowser.utils.IliDynamicAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Provides an interactive indication of how much content a view pager has on
 * each side that is out of view. Each tab can be clicked to advance the
 * associated view pager to the coresponding tab.
 * <p/>
 * @see SlidingTabStrip
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link SlidingTabLayout#setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * get the color used to draw the current section
         * <p/>
         * @param position the position of the section to get color for.
         * <p/>
         * @return the color of the passed in section.
         */
        int getIndicatorColor(int position);

        /**
         * get the color used to draw the divider between sections
         * <p/>
         * @param position the position of the section to get the color for.
         * <p/>
         * @return the color of the passed in section.
         */
        int getDividerColor(int position);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        private int mScrollState;
        private int oldPosition = 0;

        /**
         * A null position is treated as 0.
         */
        public InternalViewPagerListener( Integer oldPosition ) {
            if (oldPosition == null) {
                this.oldPosition = 0;
            }
            else {
                this.oldPosition = oldPosition;
            }
        }



        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
            final int tabStripChildCount = mTabStrip.getChildCount();
            // The pager can report scrolling before the strip is populated or after it shrinks.
            // Out-of-range positions are ignored.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            final View selectedTitle = mTabStrip.getChildAt(position);
            // This lets the strip follow a swipe in progress. An offset of 0.5 over a 200 px tab
            // adds 100 px.
            final int extraOffset = (selectedTitle != null)
                                    ? (int) (positionOffset * selectedTitle.getWidth())
                                    : 0;

            scrollToTab(position, extraOffset, false);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged( int state ) {
            mScrollState = state;

            // Every scroll-state change re-applies the highlight to the last selected tab so it
            // stays colored.
            fixSelectedColor(oldPosition, true);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected( int position ) {

            // Order matters here. The previous tab is un-highlighted first, then the new one is
            // highlighted, and only then is oldPosition updated.
            fixSelectedColor(oldPosition, false);
            fixSelectedColor(position, true);
            oldPosition = position;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }

        }
    }



    public static enum TabStyle {
        NORMAL("NORMAL"), GRAYEDOUT("GRAYEDOUT");

        private String name;

        TabStyle( String name ){
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    private static final int TITLE_OFFSET_DIPS = 24;
    /**
     * This is the padding in dp used for tabs that show an icon.
     */
    private int minTextPadding = 5;
    private int mTitleOffset;
    private int mTabNotificationViewId;
    private int mIconViewId;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTextColor;
    private int mSelectedColor;
    private int mBackgroundColor;
    private int mTextSize;
    private int mTextPadding;
    private Typeface mTypeface;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final SlidingTabStrip mTabStrip;
    private int mOldScrollX;
    private InternalViewPagerListener mInternalViewPagerListener;

    public SlidingTabLayout( Context context ){
        this(context, null);
    }

    public SlidingTabLayout( Context context, AttributeSet attrs ){
        this(context, attrs, 0);
    }

    public SlidingTabLayout( Context context, AttributeSet attrs, int defStyle ){
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Sliding TabLayout fills the viewport
        setFillViewport(true);

        // For example 24 dp at density 3.0 gives 72 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);

        // In right-to-left mode the tabs are aligned to the right edge.
        if (IliApplication.getInstance().getPreferencesManager().isRightToLeft()) {
            mTabStrip.setGravity(Gravity.RIGHT);
        }

        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Enable or disable tab tabsStrip depending on the number of events feeding the slider
     */
    public void updateTabsStripVisibility( boolean isVisible ) {
        if (mTabStrip != null) {
            mTabStrip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set the {@link TabColorizer} to be used when calculating the color of the indicator and divider.
     */
    public void setCustomTabColorizer(
        TabColorizer tabColorizer ) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean the same color is used for all tabs.
     */
    public void setSelectedIndicatorColors( int... colors ) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
     * Providing one color will mean the same color is used for all tabs.
     */
    public void setDividerColors( int... colors ) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     */
    public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener ) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     * <p/>
     * @param layoutResId Layout id to be inflated
     * @param textViewId id of the {@link TextView} in the inflated view
     */
    public void setCustomTabView( int layoutResId, int textViewId, int tabNotificationViewId, int iconViewId ) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabNotificationViewId = tabNotificationViewId;
        mIconViewId = iconViewId;
    }

    public void setParameters( int viewBackgroundColor, int titleColorCode, Typeface typeface,
                               int textSize, int textPadding ) {
        int alpha = Color.alpha(titleColorCode);
        int red = Color.red(titleColorCode);
        int green = Color.green(titleColorCode);
        int blue = Color.blue(titleColorCode);
        // Unselected tabs use the title color with 102 less alpha. For example alpha 0xFF (255)
        // becomes 0x99 (153) with red, green and blue unchanged.
        int secondaryColor = Color.argb(alpha - 102, red, green, blue);

        mTextColor = secondaryColor;
        mSelectedColor = titleColorCode;
        mBackgroundColor = viewBackgroundColor;
        mTypeface = typeface;
        mTextSize = textSize;
        mTextPadding = textPadding;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content (number
     * of pages and text labels) remain static. The populateTabStrip() method is called to acquire
     * the content for the tab strip. Any internal ViewPager.OnPageChangeListener are removed from
     * the {@link ViewPager} before adding and internal listener.
     * <p/>
     * @param viewPager - the ViewPager to be associated with this sliding tab strip.
     */
    public void setViewPager( ViewPager viewPager ) {
        mViewPager = viewPager;

        mTabStrip.setViewPager(viewPager);

        if (viewPager != null) {
            // Removing the previous internal listener keeps a repeated call on the same pager from
            // registering it twice.
            if (mInternalViewPagerListener != null) {
                viewPager.removeOnPageChangeListener(mInternalViewPagerListener);
            }
            // Starting from the current item lets the first page change un-highlight the correct
            // tab.
            mInternalViewPagerListener = new InternalViewPagerListener(viewPager.getCurrentItem());
            viewPager.addOnPageChangeListener(mInternalViewPagerListener);
            populateTabStrip(viewPager.getCurrentItem());

            // checkColor highlights the current tab as well as scrolling to it.
            scrollToTab(viewPager.getCurrentItem(), 0, true);
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set.
     */
    protected TextView createDefaultTabView( Context context, int backgroundColor, int color, boolean showImage ) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(color);
        textView.setBackgroundColor(backgroundColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            // On API 11+ the theme's selectable background replaces the solid color set just
            // above.
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
            textView.setAllCaps(true);
        }

        if (showImage) {
            final int padding = (int) (minTextPadding * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, padding);
        }
        else {
            final int padding = (int) (mTextPadding * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        return textView;
    }

    /**
     * This restyles an existing view the same way createDefaultTabView does, except that all-caps
     * depends on the application setting. Views that are not TextViews are left untouched.
     */
    private void applyDefaultTabView(
        Context context,
        int backgroundColor,
        int color,
        View tabView,
        boolean showImage) {

        if (!(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView)tabView;
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(color);
        textView.setBackgroundColor(backgroundColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
            if (IliApplication.getInstance().shouldCapitalizeSlidingTabTitles()) {
                textView.setAllCaps(true);
            }
        }

        if (showImage) {
            final int padding = (int) (minTextPadding * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, padding);
        }
        else {
            final int padding = (int) (mTextPadding * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
    }

    public void prepareTabStripUpdate() {
        this.mOldScrollX = getScrollX();
    }

    /**
     * Call prepareTabStripUpdate first so mOldScrollX holds the scroll to restore. oldIndex is
     * read before the rebuild.
     */
    public void updateTabStrip( final int currentNodeIndex ) {
        final int oldIndex = mViewPager.getCurrentItem();
        populateTabStrip(currentNodeIndex);
        final ViewTreeObserver vto = getViewTreeObserver();
        // Child positions are only valid after the next layout pass, so scrolling waits for it.
        // The listener removes itself so it runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // API levels below 16 only offer the older, deprecated removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    vto.removeGlobalOnLayoutListener(this);
                }
                else {
                    vto.removeOnGlobalLayoutListener(this);
                }

                // With the same page still selected, the previous scroll is restored. Otherwise
                // the new tab is scrolled into view, and negative indexes are clamped to 0.
                if (oldIndex == currentNodeIndex) {
                    //Restore old scroll
                    scrollTo(mOldScrollX, 0);
                }
                else {
                    scrollToTab((currentNodeIndex > 0 ) ? currentNodeIndex : 0, 0, false);
                }
            }

        });
    }

    /**
     * Create default view if no custom one given
     */
    public void populateTabStrip( int currentPosition ) {

        try {
            final PagerAdapter adapter = mViewPager.getAdapter();
            boolean showImage = false;
            // Check if dynamic adapter exists
            final boolean isDynamicAdapter = adapter instanceof PagesAdapter;
            final OnClickListener tabClickListener = new TabClickListener();
            final ArrayList<View> tabViews = new ArrayList<>();
            int tabViewWidth = 0;
            // In pixels, like the measured tab widths it is compared with.
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            if (mTabStrip != null) {
                // The strip is cleared first, so each call rebuilds the tabs rather than appending
                // to them.
                mTabStrip.removeAllViews();
            }

            int tabCount;
            // In order to reorder tabs
            if (adapter instanceof IliDynamicAdapter) {
                tabCount = ((IliDynamicAdapter) adapter).getChangedCount();
            }
            else {
                tabCount = adapter.getCount();
            }

            for (int i = 0; i < tabCount; i++) {

                View tabView = null;
                TextView tabTitleView = null;
                ImageView tabNotificationView = null;
                ImageView tabIconView = null;
                //Proper treatment of Image tabs
                if (mTabViewLayoutId != 0) {
                    // If there is a custom tab view layout id set, try and inflate it
                    tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                    tabTitleView = tabView.findViewById(mTabViewTextViewId);
                    tabNotificationView = tabView.findViewById(mTabNotificationViewId);
                    tabIconView = tabView.findViewById(mIconViewId);
                }

                int textColor = mTextColor;

                // Let's decide which color we apply to the tab's text and image icon
                if (currentPosition == i) {
                    textColor = mSelectedColor;
                }
                boolean hideTitle = false;

                if (isDynamicAdapter) {
                    String imageUrl = ((PagesAdapter) adapter).getTabIconUrl(i);
                    hideTitle = ((PagesAdapter) adapter).getTabTitleHidden(i);

                    // Default tabs have no icon view, so they show no image.
                    if (imageUrl != null && !imageUrl.isEmpty() && tabIconView != null) {
                        // showImage carries over to later tabs until one has no icon URL. It only
                        // changes padding: with an image the top padding is 0 and the side padding
                        // is minTextPadding.
                        showImage = true;
                        Integer width = ((PagesAdapter) adapter).getTabIconWidth(i);
                        Integer height = ((PagesAdapter) adapter).getTabIconHeight(i);

                        // Icon sizes are in dp and converted to pixels. For example 24 dp at
                        // density 2.0 gives 48 px. Without both sizes positive, no image is loaded
                        // and the icon keeps its layout size.
                        if (width != null && height != null
                            && width.intValue() > 0 && height.intValue() > 0) {

                            float scale = getResources().getDisplayMetrics().density;

                            int widthFinal = (int) (width.intValue() * scale);
                            int heightFinal =(int) (height.intValue() * scale);

                            tabIconView.getLayoutParams().width = widthFinal;
                            tabIconView.getLayoutParams().height = heightFinal;

                            // Mask icons are tinted with the same color as the tab text, so the
                            // selected tab's icon uses mSelectedColor.
                            if (((PagesAdapter) adapter).getTabIconIsMask(i)) {
                                tabIconView.setColorFilter(textColor);
                            }
                            else {
                                tabIconView.clearColorFilter();
                            }

                            Picasso.with(getContext()).load(imageUrl).into(tabIconView);
                        }
                    }
                    else {
                        if (tabIconView != null) {
                            tabIconView.setVisibility(View.GONE);
                        }
                        showImage = false;
                    }
                }

                if (tabView == null) {
                    tabView = createDefaultTabView(getContext(), mBackgroundColor, textColor, showImage);
                }
                else {
                    this.applyDefaultTabView(getContext(), mBackgroundColor, textColor, tabView, showImage);
                }
                // The else branch also runs for a title view found inside a custom layout,
                // restyling it with the defaults. applyDefaultTabView does nothing for null or
                // non-TextView views.
                if (tabTitleView == null && tabView instanceof TextView) {
                    tabTitleView = (TextView) tabView;
                }
                else {
                    this.applyDefaultTabView(getContext(), mBackgroundColor, textColor, tabTitleView, showImage);
                }
                if (!hideTitle) {
                    tabTitleView.setText(adapter.getPageTitle(i));
                    if (mTypeface != null) {
                        tabTitleView.setTypeface(mTypeface);
                    }
                }
                else {
                    tabTitleView.setVisibility(View.GONE);
                }
                // for notifications functionality
                if (tabNotificationView != null && isDynamicAdapter) {
                    tabNotificationView.setVisibility(((PagesAdapter) adapter).shouldBeNotified(i) ? View.VISIBLE : View.GONE);
                }
                //Request to see if it fits
                tabView.setOnClickListener(tabClickListener);
                if (tabViewWidth >= 0) {
                    // measure(0, 0) is an unspecified measure spec, so it yields the tab's natural
                    // width.
                    tabView.measure(0, 0);
                    tabViewWidth += tabView.getMeasuredWidth();
                    tabViews.add(tabView);
                }

            }

            //Finally decide how to show them based on assumed views width measuring
            if (tabViewWidth > screenWidth) {
                for (View tab : tabViews) {
                    mTabStrip.addView(tab);
                }
            }
            else {
                for (View tab : tabViews) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    // Only inflated custom tabs carry layout params here, because they were
                    // inflated against mTabStrip. Default TextViews have none yet, so they keep
                    // their natural width.
                    if (params != null) {
                        params.width = screenWidth / tabViews.size();
                        tab.setLayoutParams(params);
                    }
                    mTabStrip.addView(tab);
                }
            }

            setBackgroundColor(mBackgroundColor);
            mTabStrip.setBackgroundColor(mBackgroundColor);
            //Hide strip as For only one tab (or zero) there is no point to show strip
            if (tabCount <= 1) {
                setVisibility(View.GONE);
            }
            else {
                setVisibility(View.VISIBLE);
            }
        }
        catch (NullPointerException e) {
            Log.e("SlidingTabLayout", "populateTabStrip", e);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-scroll once attached, because scrolling during setViewPager may run before layout.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0, true);
        }
    }

    private void fixSelectedColor( int tabPosition, boolean selected ) {
        // Positions outside the strip, such as a stale oldPosition after a rebuild, are ignored.
        if ((tabPosition < 0) || (tabPosition >= mTabStrip.getChildCount())) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabPosition);
        if (selectedChild == null) {
            return;
        }

        // Custom tabs are looked up by title id. Default tabs are the TextView itself.
        TextView selectedTextView = selectedChild.findViewById(mTabViewTextViewId);
        if (selectedTextView == null && selectedChild instanceof TextView) {
            selectedTextView = (TextView) selectedChild;
        }

        if (selectedTextView != null) {
            if (selected) {
                selectedTextView.setTextColor(mSelectedColor);
            }
            else {
                selectedTextView.setTextColor(mTextColor);
            }
        }
    }

    public void scrollToTab( int tabIndex, int extraOffset, boolean checkColor ) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // For IliDynamicAdapter the pager index is passed through oldToNewIndex before the bounds
        // check. The check and the child lookup use the mapped index.
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof IliDynamicAdapter) {
            tabIndex = ((IliDynamicAdapter) mViewPager.getAdapter()).oldToNewIndex(tabIndex);
        }
        if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {

            if (checkColor) {
                fixSelectedColor(tabIndex, true);
            }
            // The target is the tab's left edge plus the swipe offset, pulled back by mTitleOffset
            // so the tab does not sit flush at the edge. For example left 300, offset 0, index 2
            // at density 2.0 gives 300 - 48 = 252.
            int targetScrollX = selectedChild.getLeft() + extraOffset;

            if (tabIndex > 0 || extraOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /** Keeps the tab layout drawn above its siblings. */
    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        bringToFront();
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick( View v ) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // The index is the strip child index. Dynamic adapters are notified before the
                // pager moves.
                if (v == mTabStrip.getChildAt(i)) {
                    PagerAdapter adapter = mViewPager.getAdapter();
                    if (adapter instanceof IliDynamicAdapter) {
                        adapter.notifyDataSetChanged();
                    }
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    }

    /**
     * Only the colors change. Background, typeface, text size and padding are kept.
     */
    public void changeStyle( TabStyle style, int titleColorCode ) {
        if(TabStyle.NORMAL.equals(style)){
            setParameters(mBackgroundColor, titleColorCode, mTypeface, mTextSize, mTextPadding);
            setSelectedIndicatorColors(titleColorCode);
        }
        else if(TabStyle.GRAYEDOUT.equals(style)){
            // Grayed-out keeps the RGB of titleColorCode and forces alpha to 0x80 (128). For
            // example 0xFF3366CC becomes 0x803366CC. setParameters then subtracts 102 for
            // unselected tabs, giving 0x1A3366CC.
            int blendColor = 0xffffff & titleColorCode;
            int color = 0x80000000 |blendColor;
            setParameters(mBackgroundColor, color, mTypeface, mTextSize, mTextPadding);
            setSelectedIndicatorColors(color);
        }

    }
}
