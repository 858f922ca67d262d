/*
 * Runs Downloader against a local HTTP server that serves one generated PNG under /img/, answers
 * 404 elsewhere and counts every request. It checks decoding, down-sampling, the missing-image and
 * bad-argument cases, caching to app storage and raw retrieval. It also drives IliProgressBar's
 * dialog under Robolectric: the text and progress after an update, hiding by its button, which
 * dialog close affects, and creation on a finished activity.
 */
package com.zalsatix;

import static com.zalsatix.TestSupport.png;
import static com.zalsatix.TestSupport.respond;
import static com.zalsatix.TestSupport.server;
import static com.zalsatix.TestSupport.startPages;
import static com.zalsatix.TestSupport.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.eventbrowser.page.PageActivity;
import com.zalsatix.network.Downloader;
import com.zalsatix.view.IliProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloaderAndProgressBarTest {
    private final AtomicInteger requests = new AtomicInteger();
    private byte[] image;
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // A 40 by 32 image, so the down-sampled sizes come out as exact quarters.
        image = png(40, 32);
        server = server("/", exchange -> {
            // The counter lets a test check that a failed download is not retried.
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().startsWith("/img/");
            respond(exchange, found ? 200 : 404, found ? image : new byte[0]);
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadBitmapDecodesAtFullSizeOrDownSamplesPastTheBudget() {
        Bitmap full = Downloader.downloadBitmap(url(server, "/img/a.png"), 1, 0);
        assertEquals(40, full.getWidth());
        assertEquals(32, full.getHeight());
        // With the third argument set to a fifth of the PNG's byte length, the result is 10 by 8,
        // a quarter of each side, while 0 kept the full 40 by 32.
        Bitmap sampled = Downloader.downloadBitmap(url(server, "/img/a.png"), 1, image.length / 5);
        assertEquals(10, sampled.getWidth());
        assertEquals(8, sampled.getHeight());
    }

    @Test
    public void missingImageGivesNullWithoutRetryAndABadFactorThrows() {
        assertNull(Downloader.downloadBitmap(url(server, "/missing.png"), 1, 0));
        // Exactly one request reached the server, so the 404 produced null without a retry; a
        // second argument of 0 is rejected with IllegalArgumentException.
        assertEquals(1, requests.get());
        assertThrows(IllegalArgumentException.class, () -> Downloader.downloadBitmap(url(server, "/img/a.png"), 0, 0));
    }

    @Test
    public void cacheBitmapToStorageWritesTheFileNamedByTheUrl() {
        // The expected file name is the last path segment of the URL.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.png");
        assertEquals(40, Downloader.cacheBitmapToStorage(url(server, "/img/b.png"), 1, 0).getWidth());
        assertTrue(file.length() > 0);
        // A non-HTTP URL gives null rather than an exception.
        assertNull(Downloader.cacheBitmapToStorage("ftp://127.0.0.1/img/c.png", 1, 0));
    }

    @Test
    public void retrieveDataGivesTheServedBytes() throws Exception {
        assertArrayEquals(image, Downloader.retrieveData(url(server, "/img/a.png")));
    }

    @Test
    public void progressBarShowsUpdatesAndCloses() {
        PageActivity activity = startPages("[]").get();
        IliProgressBar progress = IliProgressBar.create(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // 5242880 of 10485760 bytes is 5 of 10 binary megabytes, shown with two decimals and a
        // one-decimal percentage, and the bar's progress is 50.
        progress.update(5242880, 10485760);
        assertEquals("5.00MB / 10.00MB (50.0%)", ((TextView) dialog.findViewById(R.id.progressBarText)).getText().toString());
        assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        dialog.findViewById(R.id.progressBarHideBtn).performClick();
        assertFalse(dialog.isShowing());

        IliProgressBar.create(activity);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // close affects only the dialog its own create showed; the dialog from the previous create
        // stays open.
        IliProgressBar.create(activity).close();
        assertTrue(second.isShowing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.finish();
        // Once the activity is finishing, create returns null and shows no dialog.
        assertNull(IliProgressBar.create(activity));
    }
}
