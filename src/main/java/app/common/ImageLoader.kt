package app.common

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.FileOutputStream

/**
 * The app's image loading (Glide) and bitmap saving. Avatars are cropped to a circle; a
 * placeholder, where given, shows while loading and when the load fails.
 */
object ImageLoader {

    @JvmStatic
    fun load(context: Context, view: ImageView, model: Any?) {
        Glide.with(context).load(model).into(view)
    }

    @JvmStatic
    fun loadImage(context: Context, view: ImageView, url: String?) = load(context, view, url)

    @JvmStatic
    fun loadImage(context: Context, view: ImageView, url: String?, @DrawableRes placeholder: Int) =
        loadWithPlaceholder(context, view, url, placeholder)

    @JvmStatic
    fun display(context: Context, view: ImageView, url: String?) = load(context, view, url)

    @JvmStatic
    fun loadWithPlaceholder(context: Context, view: ImageView, url: String?, @DrawableRes placeholder: Int) {
        Glide.with(context).load(url)
            .apply(RequestOptions().placeholder(placeholder).error(placeholder))
            .into(view)
    }

    @JvmStatic
    fun loadAvatar(context: Context, view: ImageView, url: String?) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view)
    }

    @JvmStatic
    fun loadAvatar(context: Context, view: ImageView, url: String?, @DrawableRes placeholder: Int) =
        loadCircle(context, view, url, placeholder)

    @JvmStatic
    fun loadCircle(context: Context, view: ImageView, url: String?, @DrawableRes placeholder: Int) {
        Glide.with(context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(view)
    }

    @JvmStatic
    fun loadRoundedImage(context: Context, view: ImageView, radiusPx: Int, url: String?) {
        Glide.with(context).load(url)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(maxOf(radiusPx, 1))))
            .into(view)
    }

    @JvmStatic
    fun loadGif(context: Context, view: ImageView, url: String?) {
        Glide.with(context).asGif().load(url).into(view)
    }

    @JvmStatic
    fun loadGif(context: Context, view: ImageView, resId: Int) = loadResGif(context, view, resId)

    @JvmStatic
    fun loadResGif(context: Context, view: ImageView, resId: Int) {
        Glide.with(context).asGif().load(resId).into(view)
    }

    /** Downloads the image into Glide's cache, blocking; null when it fails. Not on the main thread. */
    @JvmStatic
    fun downloadFile(context: Context, url: String?): File? = try {
        Glide.with(context).downloadOnly().load(url).submit().get()
    } catch (e: Exception) {
        Logger.e("download $url failed: ${e.message}")
        null
    }

    /** Writes the bitmap as PNG to externalCacheDir/fileName (cacheDir when there is none). */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): File? {
        val dir = context.applicationContext.externalCacheDir ?: context.applicationContext.cacheDir
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            Logger.e("save bitmap $fileName failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun saveBitmapToCache(context: Context, bitmap: Bitmap, fileName: String): File? =
        saveBitmap(context, bitmap, fileName)

    /** Adds the bitmap to the gallery (Pictures); onSaved runs once it is written. */
    @JvmStatic
    fun saveToAlbum(context: Context, bitmap: Bitmap, onSaved: () -> Unit) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        try {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            onSaved()
        } catch (e: Exception) {
            Logger.e("save to album failed: ${e.message}")
            resolver.delete(uri, null, null)
        }
    }
}
