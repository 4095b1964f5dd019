/*
 * Shows the peer of an AudioCallInfo. init inflates the layout into this LinearLayout and finds
 * the two child views, and the callInfo setter refreshes them on every assignment.
 */
package app.call

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.natives.ivp.sdk.R
import image.ImageLoader

/**
 * The peer's avatar and nickname at the top of a call screen. Setting [callInfo] shows its peer.
 */
class CallBasicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val avatar: ImageView
    private val nickname: TextView

    /**
     * The null initializer sets the backing field without running the setter, so the views are not
     * touched before init finds them.
     */
    var callInfo: AudioCallInfo? = null
        set(value) {
            field = value
            val peer = value?.peer
            // Uses the peer's nickname first, then the call info's own nickname, then an empty
            // string when callInfo is null.
            nickname.text = peer?.nickname ?: value?.nickname.orEmpty()
            ImageLoader.loadCircle(context, avatar, peer?.avatar)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_call_basic_info, this, true)
        avatar = findViewById(R.id.call_peer_avatar)
        nickname = findViewById(R.id.call_peer_nickname)
    }
}
