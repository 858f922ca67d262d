/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.status;

import com.wowza.gocoder.sdk.api.errors.WOWZError;

/**
 * The state of a broadcast, with the error that ended it, if any.
 */
public class WOWZStatus {
    public static final int IDLE = 0;
    public static final int RUNNING = 3;

    private final int state;
    private final WOWZError lastError;

    public WOWZStatus(int state, WOWZError lastError) {
        this.state = state;
        this.lastError = lastError;
    }

    public int getState() {
        return state;
    }

    public boolean isRunning() {
        return state == RUNNING;
    }

    @Override
    public String toString() {
        return "state=" + state + (lastError != null ? " error=" + lastError.getErrorDescription() : "");
    }
}
