package app.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import yd.e_2
import zd.f_2

/**
 * Forwards each loaded bitmap to onLoaded and keeps no reference, so clearing does nothing.
 */
class BitmapTarget(
    private val onLoaded: (Bitmap) -> Unit
) : e_2<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: f_2<in Bitmap>?) {
        onLoaded(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
