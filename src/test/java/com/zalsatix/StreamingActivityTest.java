/*
 * Robolectric tests for the in-app streaming activity: what happens when stream set-up fails, the
 * order of permission requests, the dialogs after a denial, the broadcast error toast and fetching
 * stream details over HTTP. start runs the activity through create, start and resume and keeps the
 * controller, so tests can pause and resume it. Each permission request starts a system activity,
 * which answerCamera answers with a result intent. Any dialog the activity then shows is pressed
 * through press.
 */
package com.zalsatix;

import static com.zalsatix.TestSupport.idle;
import static com.zalsatix.TestSupport.idleUntil;
import static com.zalsatix.TestSupport.respond;
import static com.zalsatix.TestSupport.server;
import static com.zalsatix.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zalsatix.eventbrowser.livestream.InAppStreamingActivity;
import com.zalsatix.iliauthdemo.R;
import com.zalsatix.model.jsonobjects.InAppStreamDetails;
import com.zalsatix.streaming.IliAuthInAppStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StreamingActivityTest {
    /**
     * Request codes the activity is expected to use for the camera and the microphone.
     */
    private static final int CAMERA_REQUEST = 37;
    private static final int AUDIO_REQUEST = 40;

    private ActivityController<IliAuthInAppStreamingActivity> controller;
    private IliAuthInAppStreamingActivity activity;

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(IliAuthInAppStreamingActivity.class, intent).setup();
        activity = controller.get();
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * Answers the pending request for the camera as the system's permission screen does.
     */
    private AlertDialog answerCamera(int result, boolean mayAskAgain) {
        // The rationale flag decides which dialog follows a denial. When true its positive button
        // asks again; when false it opens the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, mayAskAgain);
        // The result goes to the activity started for the pending request, with the same extras
        // the platform's permission screen returns. The latest dialog is returned, and it may be
        // null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click may post work, so the looper runs briefly.
        idle(10);
    }

    @Test
    public void licenceRefusalShowsAnErrorAndLeavesTheControlsUnwired() {
        // With a bare intent, stream set-up fails: a toast appears and the broadcast and mute
        // buttons get no click listeners.
        start(new Intent());
        assertEquals("Error initializing stream", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((View) activity.findViewById(R.id.broadcast_button)).getOnClickListener());
        assertNull(shadowOf((View) activity.findViewById(R.id.button_mute)).getOnClickListener());
    }

    @Test
    public void resumeAsksForTheCameraThenForTheAudio() {
        start(new Intent());
        ShadowActivity.PermissionsRequest first = lastRequest();
        assertEquals(CAMERA_REQUEST, first.requestCode);
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);
        // An interrupted request answers with empty arrays; the next resume asks again.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        assertNotSame(first, lastRequest());
        assertEquals(CAMERA_REQUEST, lastRequest().requestCode);
        // The grant comes before the answer, so the next resume finds the camera allowed and moves
        // on to asking for audio.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerCamera(PackageManager.PERMISSION_GRANTED, false);
        controller.pause().resume();
        assertEquals(AUDIO_REQUEST, lastRequest().requestCode);
    }

    @Test
    public void deniedPermissionDialogAsksAgainOrCloses() {
        start(new Intent());
        ShadowActivity.PermissionsRequest first = lastRequest();
        // A denial that may be asked again: the positive button sends a new camera request, and
        // the negative one finishes the activity.
        press(answerCamera(PackageManager.PERMISSION_DENIED, true), DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, lastRequest());
        assertEquals(CAMERA_REQUEST, lastRequest().requestCode);

        press(answerCamera(PackageManager.PERMISSION_DENIED, true), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockedPermissionOpensTheAppSettings() {
        start(new Intent());
        // A denial without a rationale: the positive button opens the app-details settings for
        // this package.
        press(answerCamera(PackageManager.PERMISSION_DENIED, false), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void broadcastErrorShowsAToast() {
        start(new Intent());
        activity.onWZError(null);
        // The toast is posted, so the looper runs before it is read.
        idle(10);
        assertEquals("Error in livestream.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streamingDetailsComeFromTheServerTheIntentNames() throws Exception {
        byte[] details = "{\"hostAddress\":\"127.0.0.1\",\"portNumber\":1935,\"applicationName\":\"live\",\"streamName\":\"cam\"}"
                .getBytes(StandardCharsets.UTF_8);
        // The server returns the same JSON for any path, and the intent carries its URL.
        HttpServer server = server("/", exchange -> respond(exchange, 200, details));
        start(new Intent().putExtra(InAppStreamingActivity.EXTRA_STREAMING_DETAIL_URL, url(server, "/details")));
        IliVolleyInitiatorTest.Recorder<InAppStreamDetails> recorder = new IliVolleyInitiatorTest.Recorder<>();
        activity.getStreamingDetail(recorder);
        // The request completes off the main thread, so the test polls the recorder before
        // stopping the server.
        idleUntil(recorder::done);
        server.stop(0);
        assertEquals("127.0.0.1", recorder.result.getHostAddress());
        assertEquals(1935, (int) recorder.result.getPortNumber());
        assertEquals("cam", recorder.result.getStreamName());
    }
}
