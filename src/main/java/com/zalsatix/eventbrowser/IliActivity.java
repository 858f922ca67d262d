package com.zalsatix.eventbrowser;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's activities.
 */
public class IliActivity extends FragmentActivity {
}
