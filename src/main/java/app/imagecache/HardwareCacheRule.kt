package app.imagecache

import app.imagesize.ImageSize

/**
 * A [CacheRule] to allow or disallow the use of hardware bitmaps.
 */
class HardwareCacheRule(private val allowHardware: Boolean) : CacheRule() {
    /**
     * The same flag decides both size acceptance and hardware use, so disallowing hardware also
     * rejects every size.
     */
    override fun allowsSize(size: ImageSize) = allowHardware

    override fun allowsHardware() = allowHardware
}
