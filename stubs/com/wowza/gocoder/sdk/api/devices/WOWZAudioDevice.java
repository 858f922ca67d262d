/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.devices;

/**
 * The microphone.
 */
public class WOWZAudioDevice {
    private boolean muted = false;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
