// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAParser (served by no reachable
// registry): reads an SVGA file from the app's assets or from a stream into an SVGAVideoEntity and
// calls back on the main thread (onError when it can't be read). The shared instance is reached
// as shared(), as the callers do.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream

class SVGAParser {

    interface Callback {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Decodes the asset named [assetName]. */
    fun decode(assetName: String, callback: Callback) {
        val context = appContext()
        if (context == null) {
            mainHandler.post { callback.onError() }
            return
        }
        try {
            decodeStream(context.assets.open(assetName), assetName, callback, true)
        } catch (e: Exception) {
            mainHandler.post { callback.onError() }
        }
    }

    fun decodeStream(inputStream: InputStream, cacheKey: String, callback: Callback, closeInputStream: Boolean) {
        val entity = try {
            SVGAVideoEntity(inputStream.readBytes())
        } catch (e: Exception) {
            null
        } finally {
            if (closeInputStream) runCatching { inputStream.close() }
        }
        mainHandler.post {
            if (entity == null || entity.data.isEmpty()) callback.onError() else callback.onComplete(entity)
        }
    }

    private fun appContext(): Context? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    }.getOrNull()

    companion object {
        private val shared = SVGAParser()

        fun shared(): SVGAParser = shared
    }
}
