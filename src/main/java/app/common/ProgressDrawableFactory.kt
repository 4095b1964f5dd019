/*
 * Builds CircularProgressDrawable with a stroke width of 5 and a center radius of 30. Color.BLACK
 * is a sentinel that keeps the default color scheme, which is how createDefault works.
 */
package app.common

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import kotlin.jvm.JvmOverloads

/**
 * 创建圆形进度指示器，黑色表示不设置颜色
 * @param context 上下文
 * @param color 圆环颜色
 */
@JvmOverloads
fun createWithColor(context: Context, @ColorInt color: Int = Color.BLACK): CircularProgressDrawable {
    return CircularProgressDrawable(context).apply {
        strokeWidth = 5f
        centerRadius = 30f
        if (color != Color.BLACK) {
            setColorSchemeColors(color)
        }
    }
}

/**
 * 创建默认颜色的圆形进度指示器
 */
@JvmOverloads
fun createDefault(context: Context): CircularProgressDrawable {
    return createWithColor(context, Color.BLACK)
}
