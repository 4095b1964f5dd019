/*
 * hasEnoughSpace reads free bytes for the app's external files directory when external storage is
 * mounted writable, and for internal files otherwise. It passes only when free space exceeds 10
 * MB.
 */
package app.common

import android.content.Context
import android.os.Environment
import android.os.StatFs

private const val MIN_FREE_BYTES = 10 * 1024 * 1024L // 10 MB

fun hasEnoughSpace(context: Context): Boolean {
    val path: String? = if (isExternalStorageMounted()) {
        context.getExternalFilesDir(null)?.path
    } else {
        context.filesDir?.path
    }
    // A null path counts as zero free bytes, so the check fails.
    val freeBytes = if (path == null) {
        0L
    } else {
        val stat = StatFs(path)
        stat.blockSizeLong * stat.availableBlocksLong
    }
    return freeBytes > MIN_FREE_BYTES
}

fun isExternalStorageAvailable(): Boolean {
    return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED ||
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED_READ_ONLY
}

fun isExternalStorageMounted(): Boolean {
    return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
