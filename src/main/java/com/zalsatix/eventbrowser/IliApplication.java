package com.zalsatix.eventbrowser;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalsatix.eventbrowser.chat.FloatingChatFragment;
import com.zalsatix.network.IliAbstractRequestInitiator;
import com.zalsatix.network.volley.IliVolleyInitiator;

/**
 * The application: a single instance reachable from every part of the app, holding its
 * preferences, its fragment dispatcher and the request initiator that all requests go through.
 */
public class IliApplication extends Application {

    private static IliApplication instance;

    private PreferencesManager preferencesManager;
    private final Dispatcher dispatcher = new Dispatcher();
    private IliAbstractRequestInitiator requestInitiator;

    public static IliApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferencesManager = new PreferencesManager(PreferenceManager.getDefaultSharedPreferences(this));
    }

    /**
     * Asset path of the app's font (DejaVu Sans) in the given weight and slant.
     */
    public String getFontName(boolean bold, boolean italic) {
        String style = (bold ? "Bold" : "") + (italic ? "Oblique" : "");
        return "fonts/DejaVuSans" + (style.isEmpty() ? "" : "-" + style) + ".ttf";
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public boolean shouldCapitalizeSlidingTabTitles() {
        return getResources().getBoolean(R.bool.capitalizeSlidingTabTitles);
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Created on first use, so its request queue starts only when the app sends a request.
     */
    public synchronized IliAbstractRequestInitiator getRequestInitiator() {
        if (requestInitiator == null) {
            requestInitiator = new IliVolleyInitiator();
        }
        return requestInitiator;
    }

    /**
     * The user's settings, kept in the default shared preferences.
     */
    public static class PreferencesManager {
        public static final String RIGHT_TO_LEFT = "rightToLeft";

        private final SharedPreferences preferences;

        PreferencesManager(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean isRightToLeft() {
            return preferences.getBoolean(RIGHT_TO_LEFT, false);
        }
    }

    /**
     * Hands out the fragments that views open on their own.
     */
    public static class Dispatcher {
        public FloatingChatFragment getFloatingChatFragmentInstance() {
            return new FloatingChatFragment();
        }
    }
}
