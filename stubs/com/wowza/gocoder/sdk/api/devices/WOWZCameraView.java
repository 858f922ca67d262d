/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.devices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The camera preview: a back camera with a flash and a front camera without one. Nothing is
 * drawn.
 */
public class WOWZCameraView extends View {
    private final WOWZCamera[] cameras = {new WOWZCamera(true), new WOWZCamera(false)};
    private int current = 0;
    private boolean previewing = false;
    private boolean previewPaused = false;

    public WOWZCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WOWZCamera getCamera() {
        return cameras[current];
    }

    public boolean isSwitchCameraAvailable() {
        return cameras.length > 1;
    }

    public void switchCamera() {
        cameras[current].setTorchOn(false);
        current = (current + 1) % cameras.length;
    }

    public void startPreview() {
        previewing = true;
        previewPaused = false;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void onPause() {
        previewPaused = true;
    }

    public void onResume() {
        previewPaused = false;
        previewing = true;
    }

    public boolean isPreviewPaused() {
        return previewPaused;
    }
}
