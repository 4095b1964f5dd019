package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes the whole byte array with the given options; BitmapFactory returns null when decoding
 * fails.
 */
object ByteArrayBitmapDecoder : BitmapDecoder<ByteArray>() {
    override fun decode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }
}
