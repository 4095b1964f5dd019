/*
 * Single-method callback receiving a thumbnail Bitmap once it is ready.
 */
package callback

import android.graphics.Bitmap

interface ThumbnailCallback {
    fun onThumbnailReady(bitmap: Bitmap)
}
