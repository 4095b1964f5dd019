/*
 * Receives player lifecycle and size notifications; only the state-change callback may be passed
 * null.
 */
package callback2

import player.MediaInfo
import player.MessageViewHolder
import player.PlayInfo

interface PlayerCallback {

    fun onPrepared()

    fun onPlayInfo(playInfo: PlayInfo, mediaInfo: MediaInfo)

    fun onPause()

    fun onResume()

    fun onSizeChanged(width: Int, height: Int)

    fun onStateChanged(state: MessageViewHolder?)

}
