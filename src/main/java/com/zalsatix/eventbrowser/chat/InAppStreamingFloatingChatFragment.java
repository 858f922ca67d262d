package com.zalsatix.eventbrowser.chat;

/**
 * The chat shown over the camera while streaming.
 */
public class InAppStreamingFloatingChatFragment extends FloatingChatFragment {
}
