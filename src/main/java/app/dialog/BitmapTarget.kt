package app.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget as e_2
import com.bumptech.glide.request.transition.Transition as f_2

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
