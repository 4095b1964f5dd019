/*
 * Maps each ExternalInputType ordinal to a small branch number: image gives 1, video gives 2, and
 * every other type stays 0.
 */
package switchmap

import externalinput.ExternalInputType

/**
 * Branch indices for [ExternalInputType] values, looked up by ordinal.
 */
object ExternalInputTypeMapping {

    @JvmField
    val ordinalToBranch: IntArray = IntArray(ExternalInputType.values().size)

    @JvmField
    val ordinalToBranchSecond: IntArray

    init {
        val image = ExternalInputType.EXTERNAL_INPUT_TYPE_IMAGE
        ordinalToBranch[image.ordinal] = 1
        val video = ExternalInputType.EXTERNAL_INPUT_TYPE_VIDEO
        ordinalToBranch[video.ordinal] = 2
        // Both arrays hold the same mapping, built from the same ordinals.
        ordinalToBranchSecond = IntArray(ExternalInputType.values().size)
        ordinalToBranchSecond[image.ordinal] = 1
        ordinalToBranchSecond[video.ordinal] = 2
    }
}
