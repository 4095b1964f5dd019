package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes the image file at the given path into a Bitmap using the supplied options.
 */
object FilePathBitmapDecoder : BitmapDecoder<String>() {
    override fun decode(data: String, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(data, ops)
    }
}
