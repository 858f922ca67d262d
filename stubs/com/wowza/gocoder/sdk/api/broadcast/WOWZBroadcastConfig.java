/*
 * Stand-in for the GoCoder SDK (com.wowza.gocoder.sdk.api), which is not served here: a plain
 * replacement with only the members the streaming activity calls. No video or sound is captured
 * or sent.
 */
package com.wowza.gocoder.sdk.api.broadcast;

import com.wowza.gocoder.sdk.api.configuration.WOWZMediaConfig;
import com.wowza.gocoder.sdk.api.devices.WOWZAudioDevice;
import com.wowza.gocoder.sdk.api.devices.WOWZCameraView;
import com.wowza.gocoder.sdk.api.errors.WOWZError;

/**
 * Where a broadcast goes and what it sends.
 */
public class WOWZBroadcastConfig {
    private String hostAddress;
    private int portNumber;
    private String applicationName;
    private String streamName;
    private String username;
    private String password;
    private WOWZCameraView videoBroadcaster;
    private WOWZAudioDevice audioBroadcaster;

    /**
     * The media configuration is ignored in this stub, so the frame size given never reaches the
     * broadcast, whereas the GoCoder SDK's broadcast configuration takes its video and audio
     * settings from it.
     */
    public WOWZBroadcastConfig(WOWZMediaConfig mediaConfig) {
    }

    /**
     * @return null when a broadcast can start, else what is missing
     */
    public WOWZError validateForBroadcast() {
        if (hostAddress == null || hostAddress.isEmpty()) return new WOWZError("No host address is set");
        if (applicationName == null || applicationName.isEmpty()) return new WOWZError("No application name is set");
        if (streamName == null || streamName.isEmpty()) return new WOWZError("No stream name is set");
        if (videoBroadcaster == null && audioBroadcaster == null) return new WOWZError("Nothing to broadcast");
        return null;
    }

    public String getHostAddress() { return hostAddress; }

    public void setHostAddress(String hostAddress) { this.hostAddress = hostAddress; }

    public int getPortNumber() { return portNumber; }

    public void setPortNumber(int portNumber) { this.portNumber = portNumber; }

    public String getApplicationName() { return applicationName; }

    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }

    public String getStreamName() { return streamName; }

    public void setStreamName(String streamName) { this.streamName = streamName; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public WOWZCameraView getVideoBroadcaster() { return videoBroadcaster; }

    public void setVideoBroadcaster(WOWZCameraView videoBroadcaster) { this.videoBroadcaster = videoBroadcaster; }

    public WOWZAudioDevice getAudioBroadcaster() { return audioBroadcaster; }

    public void setAudioBroadcaster(WOWZAudioDevice audioBroadcaster) { this.audioBroadcaster = audioBroadcaster; }
}
