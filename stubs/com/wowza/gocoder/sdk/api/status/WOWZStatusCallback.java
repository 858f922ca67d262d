/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.status;

public interface WOWZStatusCallback {
    void onWZStatus(WOWZStatus status);

    void onWZError(WOWZStatus status);
}
