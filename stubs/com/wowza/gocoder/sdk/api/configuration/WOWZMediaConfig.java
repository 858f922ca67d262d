/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.configuration;

/**
 * A video frame size.
 */
public class WOWZMediaConfig {
    public static final WOWZMediaConfig FRAME_SIZE_640x480 = new WOWZMediaConfig(640, 480);

    public WOWZMediaConfig(int videoFrameWidth, int videoFrameHeight) {
    }
}
