/*
 * Single-method callback receiving a Bitmap once it is ready.
 */
package callback

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap)
}
