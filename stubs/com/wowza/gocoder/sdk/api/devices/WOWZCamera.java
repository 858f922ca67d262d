/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.devices;

/**
 * One camera of the device.
 */
public class WOWZCamera {
    public static final int FLASH = 1;

    private final boolean hasFlash;
    private boolean torchOn = false;

    WOWZCamera(boolean hasFlash) {
        this.hasFlash = hasFlash;
    }

    public boolean hasCapability(int capability) {
        return capability == FLASH && hasFlash;
    }

    /**
     * A camera without a flash keeps its torch off.
     */
    public void setTorchOn(boolean torchOn) {
        this.torchOn = torchOn && hasFlash;
    }

    public boolean isTorchOn() {
        return torchOn;
    }
}
