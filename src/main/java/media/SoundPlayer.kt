package media

import android.media.MediaPlayer

/**
 * One sound being played. [stop] ends it and frees the player; it is safe to call more than once.
 */
class SoundPlayer(private var player: MediaPlayer?) {

    fun stop() {
        player?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        player = null
    }
}
