package app.image

import android.content.Context
import android.widget.ImageView
import image.ImageLoader

/** Loads the picture at url into view, through the app's image loader. */
fun Context.loadImage(view: ImageView, url: String?) = ImageLoader.loadImage(this, view, url)
