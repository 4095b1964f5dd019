/*
 * Callback reporting a nullable Uri result, Long progress values, or an error message.
 */
package callback

import android.net.Uri

interface UriCallback {
    fun onUriReady(uri: Uri?)

    fun onProgress(progress: Long)

    fun onError(message: String)
}
