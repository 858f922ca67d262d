/*
 * Callback handed a LiveStream through onUpdate.
 */
package com.zalsatix.plugins.livestream;

import com.zalsatix.model.LiveStream;

public interface LiveStreamListener {
    void onUpdate(LiveStream liveStream);
}
