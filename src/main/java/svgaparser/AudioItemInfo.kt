package svgaparser

import com.opensource.svgaplayer.proto.AudioEntity

/**
 * Copies an SVGA audio entry, turning missing numbers into 0. The override frames stay null until
 * a caller sets them.
 */
class AudioItemInfo(audioItem: AudioEntity) {

    val audioKey: String? = audioItem.audioKey
    val startFrame: Int = audioItem.startFrame ?: 0
    val endFrame: Int = audioItem.endFrame ?: 0
    val startTime: Int = audioItem.startTime ?: 0
    val totalTime: Int = audioItem.totalTime ?: 0

    var overrideStartFrame: Int? = null
    var overrideEndFrame: Int? = null

}
