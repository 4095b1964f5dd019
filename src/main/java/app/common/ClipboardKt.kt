/*
 * Copies text to the system clipboard as an unlabeled plain-text clip; onCopied runs only if the
 * clipboard service was obtained.
 */
package app.common

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制到剪切板。
 */
fun Activity.copyToClipboard(text: CharSequence, onCopied: (() -> Unit)? = null) {
    val manager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    manager?.let {
        it.setPrimaryClip(ClipData.newPlainText(null, text))
        onCopied?.invoke()
    }
}
