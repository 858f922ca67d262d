/*
 * Factory that returns a new VlcVideoPlayer for every id, passing the manager, video view, id and
 * shouldBePlaying flag unchanged to its constructor, like the factory nested inside
 * VlcVideoPlayer.
 */
package com.zalsatix;

import com.zalsatix.eventbrowser.livestream.VideoUtils.BaseVideoPlayer;
import com.zalsatix.eventbrowser.livestream.VideoUtils.MultiVideoManager;
import com.zalsatix.view.IliBaseVideoView;

public class VlcVideoPlayerFactory extends BaseVideoPlayer.VideoPlayerFactory {
    @Override
    public BaseVideoPlayer create(MultiVideoManager multiVideoManager, IliBaseVideoView baseVideoView,
                                  int id, boolean shouldBePlaying) {
        if (id == 0) {
            return new VlcVideoPlayer(multiVideoManager, baseVideoView, id, shouldBePlaying);
        } else {
            return new VlcVideoPlayer(multiVideoManager, baseVideoView, id, shouldBePlaying);
        }
    }
}
