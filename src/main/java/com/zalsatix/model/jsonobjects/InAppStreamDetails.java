package com.zalsatix.model.jsonobjects;

/**
 * Where and as whom the camera stream is sent, as the server gives it.
 */
public class InAppStreamDetails {
    private String hostAddress;
    private Integer portNumber;
    private String applicationName;
    private String streamName;
    private String username;
    private String password;

    public String getHostAddress() {
        return hostAddress;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
