package app.imagecache

import app.imagesize.Dimension
import app.imagesize.ImageSize

/**
 * A [CacheRule] that only allows sizes larger than [SIZE_THRESHOLD] in both dimensions.
 *
 * @param logger An optional [CacheLogger] passed on to [HardwareBitmapLimiter].
 */
class SizeLimitRule(private val logger: CacheLogger?) : CacheRule() {
    /**
     * A non-fixed dimension counts as Int.MAX_VALUE and always passes. For example, 100x500 fails
     * because 100 is not above 100, while 101x101 passes.
     */
    override fun allowsSize(size: ImageSize) =
        ((size.width as? Dimension.FixedDimension)?.value ?: Int.MAX_VALUE) > SIZE_THRESHOLD &&
            ((size.height as? Dimension.FixedDimension)?.value ?: Int.MAX_VALUE) > SIZE_THRESHOLD

    override fun allowsHardware() = HardwareBitmapLimiter.hasCapacity(logger)

    companion object {
        internal const val SIZE_THRESHOLD = 100
    }
}
