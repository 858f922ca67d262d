package com.zalsatix.view

import android.content.Context
import android.util.AttributeSet

/**
 * A video view that starts in full screen.
 */
class IliFullVideoView(context: Context, attrs: AttributeSet?, cameraView: Boolean) : IliPartialVideoView(context, attrs) {

    init {
        fixControllers(false)
    }
}
