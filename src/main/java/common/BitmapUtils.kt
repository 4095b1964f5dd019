package common

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves picked or cropped pictures into the app's own image folder before they are uploaded.
 * A ".png" name is written as PNG, anything else as JPEG.
 */
object BitmapUtils {

    /** Writes the bitmap to [fileName] in the image folder; throws when the file can't be opened. */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveBitmapToFile(context: Context, fileName: String, bitmap: Bitmap): File {
        val dir = File(context.filesDir, "image")
        dir.mkdirs()
        val file = File(dir, fileName)
        val format = if (fileName.endsWith(".png", ignoreCase = true)) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }
        FileOutputStream(file).use { bitmap.compress(format, 90, it) }
        return file
    }

    /** The same, answering null instead of throwing when the picture can't be written. */
    @JvmStatic
    fun saveBitmap(context: Context, fileName: String, bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        return try {
            saveBitmapToFile(context, fileName, bitmap)
        } catch (e: IOException) {
            null
        }
    }
}
