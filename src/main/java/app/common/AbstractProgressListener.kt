/*
 * Gives SVGACallback implementers empty progress, pause, resume and finish handlers, so subclasses
 * override only the events they need.
 */
package app.common

import com.opensource.svgaplayer.SVGACallback

/**
 * 空进度侦听器。
 */
abstract class AbstractProgressListener : SVGACallback {
    override fun onProgress(current: Int, max: Double) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onFinished() {
    }
}
