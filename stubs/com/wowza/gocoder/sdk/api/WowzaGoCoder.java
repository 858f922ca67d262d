/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api;

import android.content.Context;

import com.wowza.gocoder.sdk.api.errors.WOWZError;

/**
 * The SDK's entry point. Its licence check stays in force: no key is valid here, so init always
 * refuses and getLastError() tells why.
 */
public class WowzaGoCoder {
    private static WOWZError lastError;

    private WowzaGoCoder() {
    }

    public static WowzaGoCoder init(Context context, String licenseKey) {
        lastError = new WOWZError("The licence key is not valid: " + licenseKey);
        return null;
    }

    public static WOWZError getLastError() {
        return lastError;
    }
}
