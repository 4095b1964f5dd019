/*
 * Lets Java callers reach the top-level createWithColor through an object. @JvmOverloads adds a
 * one-argument form that uses black.
 */
package app.common

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/** ProgressDrawableFactory.createWithColor(...): the top-level progress drawable by object name. */
object ProgressDrawableFactory {
    @JvmStatic
    @JvmOverloads
    fun createWithColor(context: Context, @ColorInt color: Int = Color.BLACK): CircularProgressDrawable =
        app.common.createWithColor(context, color)
}
