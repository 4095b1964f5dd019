package image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File
import java.io.FileOutputStream

/**
 * The app's image loading, handed to Glide. A model is whatever Glide loads: a URL string, a file,
 * a drawable resource id, a Uri. A null context falls back to the view's own.
 */
object ImageLoader {

    private fun with(context: Context?, view: ImageView) = Glide.with(context ?: view.context)

    private fun <T> RequestBuilder<T>.placeholderAndError(@DrawableRes res: Int): RequestBuilder<T> =
        if (res != 0) placeholder(res).error(res) else this

    @JvmStatic
    fun load(context: Context?, view: ImageView, model: Any?) {
        with(context, view).load(model).into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context?, view: ImageView, model: Any?, @DrawableRes placeholder: Int = 0) {
        with(context, view).load(model).placeholderAndError(placeholder).into(view)
    }

    @JvmStatic
    fun display(context: Context?, view: ImageView, model: Any?) {
        loadImage(context, view, model)
    }

    /** Shows placeholder while loading and when the load fails. */
    @JvmStatic
    fun loadWithPlaceholder(context: Context?, view: ImageView, model: Any?, @DrawableRes placeholder: Int) {
        loadImage(context, view, model, placeholder)
    }

    @JvmStatic
    @JvmOverloads
    fun loadAvatar(context: Context?, view: ImageView, model: Any?, @DrawableRes placeholder: Int = 0) {
        loadImage(context, view, model, placeholder)
    }

    /** Crops the image to a circle. */
    @JvmStatic
    @JvmOverloads
    fun loadCircle(context: Context?, view: ImageView, model: Any?, @DrawableRes placeholder: Int = 0) {
        with(context, view).load(model).circleCrop().placeholderAndError(placeholder).into(view)
    }

    /** Centre-crops the image and rounds its corners by radius pixels. */
    @JvmStatic
    fun loadRoundedImage(context: Context?, view: ImageView, radius: Number, model: Any?) {
        with(context, view).load(model).transform(CenterCrop(), RoundedCorners(radius.toInt())).into(view)
    }

    /** Plays an animated GIF from a URL, file or resource. */
    @JvmStatic
    fun loadGif(context: Context?, view: ImageView, model: Any?) {
        with(context, view).asGif().load(model).into(view)
    }

    @JvmStatic
    fun loadResGif(context: Context?, view: ImageView, @DrawableRes resId: Int) {
        loadGif(context, view, resId)
    }

    /**
     * Downloads url into Glide's cache and returns the file, or null when the download fails.
     * Blocks, so call it off the main thread.
     */
    @JvmStatic
    fun downloadFile(context: Context, url: String?): File? = try {
        Glide.with(context).downloadOnly().load(url).submit().get()
    } catch (e: Exception) {
        null
    }

    /** Writes bitmap as a PNG named fileName into the app's external cache directory. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String) {
        val dir = context.applicationContext.externalCacheDir ?: return
        FileOutputStream(File(dir, fileName)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @JvmStatic
    fun saveBitmapToCache(context: Context, bitmap: Bitmap, fileName: String) {
        saveBitmap(context, bitmap, fileName)
    }

    /** Adds bitmap to the device's Pictures as a PNG and calls onSaved once it is written. */
    @JvmStatic
    fun saveToAlbum(context: Context, bitmap: Bitmap, onSaved: () -> Unit) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        val written = resolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        } ?: false
        if (written) onSaved()
    }
}
