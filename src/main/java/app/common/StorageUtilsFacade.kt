package app.common

import android.content.Context

/** StorageUtils.hasEnoughSpace(context): the top-level storage check by object name. */
object StorageUtils {
    @JvmStatic
    fun hasEnoughSpace(context: Context): Boolean = app.common.hasEnoughSpace(context)
}
