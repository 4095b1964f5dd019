package app.common

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** Small file helpers of the gift, log and profile screens. */
object FileUtils {
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun delete(file: File): Boolean = file.exists() && file.delete()

    /** Writes the text to the file (UTF-8), making its folder first; replaces what was there. */
    @JvmStatic
    fun writeText(text: String, file: File) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    /** Writes the bitmap as PNG to externalCacheDir/fileName (cacheDir when there is none). */
    @JvmStatic
    fun saveBitmap(context: Context, fileName: String, bitmap: Bitmap): File {
        val dir = context.applicationContext.externalCacheDir ?: context.applicationContext.cacheDir
        val file = File(dir, fileName)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
