package com.zalsatix.model;

import java.io.Serializable;

/**
 * A live stream as the event's pages describe it (parsed with Gson).
 */
public class LiveStream implements Serializable {
    private String id;
    private String name;
    private boolean live;
    private boolean chat;
    private String shareMessage;
    /**
     * Scheduled start, in milliseconds since the epoch; 0 when none is set.
     */
    private long scheduledStartTime;
    private StreamingUrls streamingUrls;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLive() {
        return live;
    }

    public boolean hasChat() {
        return chat;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public long getScheduledStartTime() {
        return scheduledStartTime;
    }

    public StreamingUrls getStreamingUrls() {
        return streamingUrls;
    }

    public static class StreamingUrls implements Serializable {
        private String rtsp;
        private String hls;

        public String getRtsp() {
            return rtsp;
        }

        public String getHls() {
            return hls;
        }
    }
}
