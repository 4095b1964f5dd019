package conversation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.rongim.R
import image.ImageLoader
import app.emotion.MessageParser

/**
 * How a conversation row shows its peer: the avatar (a built-in icon for the special entries),
 * the level and authentication badges, the last message the intimate tag and
 * the time.
 */
object ConversationBindingAdapters {

    @JvmStatic
    fun bindAvatar(view: ImageView, info: ConversationInfo?) {
        val user = info?.peerUser ?: return
        if (user.avatarRes != 0) {
            view.setImageResource(user.avatarRes)
        } else {
            ImageLoader.loadImage(view.context, view, user.avatar)
        }
    }

    /** The peer's rich-level badge; hidden for the special entries and level 0. */
    @JvmStatic
    fun bindLevel(view: ImageView, info: ConversationInfo?) {
        val level = info?.peerUser?.richlevel ?: 0
        view.visibility = if (level > 0) View.VISIBLE else View.GONE
    }

    /** The authentication badge of an authenticated peer. */
    @JvmStatic
    fun bindShield(view: ImageView, info: ConversationInfo?) {
        view.setImageResource(R.drawable.auth_badge_icon)
        view.visibility = if (info?.peerUser?.authentication == 1) View.VISIBLE else View.GONE
    }

    /** The VIP avatar frame: shown for VIP peers only. */
    @JvmStatic
    fun bindSvga(view: SVGAImageView, info: ConversationInfo?) {
        view.visibility = if ((info?.peerUser?.vip ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /** The last message without its six-character command prefix ("[chat]" and the like). */
    @JvmStatic
    fun bindContent(view: TextView, info: ConversationInfo?) {
        val content = info?.content.orEmpty()
        view.text = MessageParser.parseText(view.resources, if (content.length >= 6) content.substring(6) else content)
    }

    /** The intimate tag, for a peer stored locally with closeness 1. */
    @JvmStatic
    fun bindIntimate(view: TextView, user: IMUser?) {
        val intimate = user != null && RemoteUserDao.getUser(user.imUserId)?.closeness == 1
        view.visibility = if (intimate) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun bindTime(view: TextView, timeText: String?) {
        view.text = timeText.orEmpty()
    }
}
