package chatroom

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** The backgrounds of the red-packet quick reply bar. */
object RedPacketBackgrounds {

    /** The red rounded bar every packet gets. */
    fun defaultBackground(): Drawable = GradientDrawable().apply {
        setColor(Color.parseColor("#F5574A"))
        cornerRadius = 24f
    }
}
