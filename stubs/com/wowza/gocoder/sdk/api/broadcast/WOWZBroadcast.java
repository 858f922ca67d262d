/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.broadcast;

import com.wowza.gocoder.sdk.api.errors.WOWZError;
import com.wowza.gocoder.sdk.api.status.WOWZStatus;
import com.wowza.gocoder.sdk.api.status.WOWZStatusCallback;

/**
 * A broadcast: it runs from startBroadcast to endBroadcast.
 */
public class WOWZBroadcast {
    private WOWZStatus status = new WOWZStatus(WOWZStatus.IDLE, null);

    public WOWZStatus getStatus() {
        return status;
    }

    public void startBroadcast(WOWZBroadcastConfig config, WOWZStatusCallback callback) {
        WOWZError error = config == null ? new WOWZError("No broadcast configuration") : config.validateForBroadcast();
        if (error != null) {
            callback.onWZError(new WOWZStatus(WOWZStatus.IDLE, error));
            return;
        }
        status = new WOWZStatus(WOWZStatus.RUNNING, null);
        callback.onWZStatus(status);
    }

    public void endBroadcast(WOWZStatusCallback callback) {
        status = new WOWZStatus(WOWZStatus.IDLE, null);
        callback.onWZStatus(status);
    }
}
