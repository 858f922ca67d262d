/*
 * Tests for the tab strip that sits over the page pager: one tab per page, selection colours, the
 * title, dot and icon flags, sizing, hiding with one page, the grayed-out style and right-to-left
 * layout. Before each test a local HTTP server starts that answers every path with the same 8×8
 * PNG, so tab icon URLs load, and after each test it is stopped. The tab helpers reach each tab as
 * a child of the strip's first child.
 */
package com.zalsatix;

import static com.zalsatix.TestSupport.idle;
import static com.zalsatix.TestSupport.idleUntil;
import static com.zalsatix.TestSupport.png;
import static com.zalsatix.TestSupport.respond;
import static com.zalsatix.TestSupport.server;
import static com.zalsatix.TestSupport.startPages;
import static com.zalsatix.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.view.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {
    /**
     * The title colour of the selected tab: opaque white.
     */
    private static final int SELECTED = Color.WHITE;
    /**
     * The title colour of an unselected tab: white with alpha 0x99.
     */
    private static final int UNSELECTED = 0x99FFFFFF;

    private HttpServer icons;
    private PageActivity activity;
    private SlidingTabLayout tabs;

    @Before
    public void serveIcons() throws Exception {
        byte[] icon = png(8, 8);
        // A context at "/" matches every path, so each icon URL gets the same image.
        icons = server("/", exchange -> respond(exchange, 200, icon));
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, before the next test starts its own.
        icons.stop(0);
    }

    private void open(String pages) {
        activity = startPages(pages).get();
        tabs = activity.findViewById(R.id.slidingTabs);
    }

    private View tab(int position) {
        // Tab views are the children of the strip's single container child, in page order.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    private <T extends View> T inTab(int position, int id) {
        return tab(position).findViewById(id);
    }

    private int titleColor(int position) {
        return ((TextView) inTab(position, R.id.tabTitle)).getCurrentTextColor();
    }

    @Test
    public void eachPageIsATabAndClickingOneSwitchesThePager() {
        open("[{'title':'Agenda','tabIconUrl':'" + url(icons, "/agenda.png") + "','tabIconWidth':24,'tabIconHeight':24},"
                + "{'title':'Speakers'},{'title':'Venue'}]");
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals("Speakers", ((TextView) inTab(1, R.id.tabTitle)).getText().toString());
        assertEquals(SELECTED, titleColor(0));
        // The icon arrives over HTTP on another thread, so the test polls until the drawable is
        // set.
        idleUntil(() -> ((ImageView) inTab(0, R.id.tabIcon)).getDrawable() != null);

        // Clicking the third tab moves the pager to page 2, and the selected and unselected title
        // colours swap.
        tab(2).performClick();
        idle(500);
        assertEquals(2, activity.getCurrent());
        assertEquals(SELECTED, titleColor(2));
        assertEquals(UNSELECTED, titleColor(0));
    }

    @Test
    public void pageFlagsDecideTitleDotAndIcon() {
        String icon = url(icons, "/i.png");
        // Page A hides its title, shows the notification dot and uses a 20×10 mask icon. B has a
        // plain icon of the same size, and C has no icon.
        open("[{'title':'A','tabTitleHidden':true,'notify':true,'tabIconUrl':'" + icon + "','tabIconWidth':20,'tabIconHeight':10,'tabIconIsMask':true},"
                + "{'title':'B','tabIconUrl':'" + icon + "','tabIconWidth':20,'tabIconHeight':10},{'title':'C'}]");
        assertEquals(View.GONE, inTab(0, R.id.tabTitle).getVisibility());
        assertEquals(View.VISIBLE, inTab(1, R.id.tabTitle).getVisibility());
        assertEquals(View.VISIBLE, inTab(0, R.id.tabNotification).getVisibility());
        assertEquals(View.GONE, inTab(1, R.id.tabNotification).getVisibility());

        ImageView mask = inTab(0, R.id.tabIcon);
        float density = activity.getResources().getDisplayMetrics().density;
        // Icon sizes are in dp: each is multiplied by the display density and cut to an int.
        assertEquals((int) (20 * density), mask.getLayoutParams().width);
        assertEquals((int) (10 * density), mask.getLayoutParams().height);
        // A mask icon is tinted with the title colour using SRC_ATOP (white here, as tab 0 is
        // selected). A plain icon gets no filter.
        assertEquals(new PorterDuffColorFilter(SELECTED, PorterDuff.Mode.SRC_ATOP), mask.getColorFilter());
        assertNull(((ImageView) inTab(1, R.id.tabIcon)).getColorFilter());
        assertEquals(View.GONE, inTab(2, R.id.tabIcon).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tabsThatFitShareTheScreenWidth() {
        open("[{'title':'A'},{'title':'B'}]");
        // At xhdpi two short tabs each take exactly half the screen width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, tab(0).getLayoutParams().width);

        // Default tabs, with no custom tab layout, over the same pages.
        tabs = new SlidingTabLayout(activity);
        tabs.setViewPager(activity.findViewById(R.id.viewPager));
        assertEquals("B", ((TextView) tab(1)).getText().toString());
    }

    @Test
    public void onePageHidesTheStrip() {
        open("[{'title':'Only'}]");
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void grayedOutStyleHalvesTheTitleAlpha() {
        open("[{'title':'A'},{'title':'B'}]");
        // With base colour 0xFF3366CC the RGB is kept and only the alpha changes: 0x80 for the
        // selected tab and 0x1A for the others.
        tabs.changeStyle(SlidingTabLayout.TabStyle.GRAYEDOUT, 0xFF3366CC);
        tab(1).performClick();
        idle(500);
        assertEquals(0x803366CC, titleColor(1));
        assertEquals(0x1A3366CC, titleColor(0));
    }

    @Test
    public void rightToLeftAlignsTheTabsRight() {
        // The preference is written with commit(), which is synchronous, before the activity
        // starts, so the layout is built with it set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(IliApplication.PreferencesManager.RIGHT_TO_LEFT, true).commit();
        open("[{'title':'A'},{'title':'B'}]");
        // The mask keeps only the horizontal part of the gravity.
        assertEquals(Gravity.RIGHT, ((LinearLayout) tabs.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
