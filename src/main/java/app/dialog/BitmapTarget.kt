/*
 * Adapts a Glide bitmap load to a plain callback: each ready bitmap is passed to onLoaded, and
 * clearing needs no work because only the callback is stored.
 */
package app.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(
    private val onLoaded: (Bitmap) -> Unit
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        onLoaded(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
