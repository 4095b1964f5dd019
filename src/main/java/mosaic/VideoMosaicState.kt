package mosaic

/**
 * Whether the video picture is to be covered. The server's mosaic signal sets it, and it clears
 * when the signal's expiry passes.
 */
class VideoMosaicState private constructor() {

    @Volatile
    private var mosaic = false

    fun setMosaic(on: Boolean) {
        mosaic = on
    }

    companion object {
        private val instance = VideoMosaicState()

        @JvmStatic
        fun getInstance(): VideoMosaicState = instance
    }
}
