/*
 * Smoke test that starts the page activity the way the launcher would, using pages JSON read from
 * a file, and then prints the visible view tree. The print method walks the tree depth-first. It
 * prints only views that carry an id, text or an image, or that are video views, and indents each
 * level by two spaces.
 */
package com.zalsatix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.view.IliBaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The app's start: the launcher activity from the manifest, with the pages JSON file named by the
 * "pages" property (the example by default). Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsPageActivityAndPrintsItsScreen() throws Exception {
        // The path is resolved against the working directory, and a missing file fails the test
        // with an IOException.
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("pages", "example/pages.json"))));
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PageActivity.EXTRA_PAGES, json);
        PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        // One second of main-looper time lets posted startup work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(activity.findViewById(R.id.viewPager));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) return;
        // Views without an id have a negative id, so they print no id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A video view prints whether it is playing in place of any text.
        if (view instanceof IliBaseVideoView) text = " playing=" + ((IliBaseVideoView) view).isPlaying();
        if (!id.isEmpty() || !text.isEmpty() || view instanceof ImageView) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        // Children are still walked when their parent itself printed nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
