/*
 * Refreshes a cached startup advertisement in SharedPrefs about ten seconds after initialize is
 * first called. The flow runs initialize, then loadStartupAd, which calls fetchStartup. A
 * successful reply goes to saveStartupAd, which downloads the image and stores its local path,
 * click URL and time window. A failure with code 201 goes to clearStartupAd, which blanks the same
 * four keys. Any other failure leaves the previously cached ad in place.
 */
package app.di

import android.content.Context
import app.common.Logger
import image.ImageLoader
import app.im.util.AppConfig
import app.im.util.SharedPrefs
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.StartupResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class StartupAdManager @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val appScope: CoroutineScope,
) {

    /**
     * Makes the delayed load run at most once per instance; repeat initialize calls only log.
     */
    private var initialized = false

    fun initialize() {
        Logger.i("has init: $initialized")
        if (!initialized) {
            initialized = true
            appScope.launch {
                // Ten seconds expressed in milliseconds.
                delay(10 * 1000)
                loadStartupAd()
            }
        }
    }

    private suspend fun fetchStartup(): HttpResult<StartupResponse> {
        val params = hashMapOf<String, Any?>()
        params["fromType"] = AppConfig.fromType
        return withContext(Dispatchers.IO) {
            RequestHelper.requestData {
                ServiceProvider.getMobileService().postOpenActionE(
                    body = ServiceProvider.createRequestBody(params),
                )
            }
        }
    }

    private suspend fun clearStartupAd() {
        Logger.debug("resetStartupAd")
        withContext(Dispatchers.IO) {
            SharedPrefs.putString("StartUpAdFile", "")
            SharedPrefs.putString("StartUpAdUrl", "")
            SharedPrefs.putString("StartUpAdBeginTime", "")
            SharedPrefs.putString("StartUpAdEndTime", "")
        }
    }

    private suspend fun saveStartupAd(data: StartupResponse) {
        withContext(Dispatchers.IO) {
            // A success without an image URL returns early and keeps whatever ad was cached
            // before.
            if (data.imgUrl.isNullOrEmpty()) {
                return@withContext
            }

            val imgFile = ImageLoader.downloadFile(applicationContext, data.imgUrl)

            // If the download yields no file, none of the four keys change, so the old ad stays
            // intact.
            if (imgFile != null) {
                SharedPrefs.putString("StartUpAdFile", imgFile.getPath())
                SharedPrefs.putString("StartUpAdUrl", data.url ?: "")
                SharedPrefs.putString("StartUpAdBeginTime", data.beginTime ?: "")
                SharedPrefs.putString("StartUpAdEndTime", data.endTime ?: "")
            }
        }
    }

    private fun loadStartupAd() {
        appScope.launch {
            val result = fetchStartup()
            if (result is HttpResult.Success) {
                saveStartupAd(result.data)
            } else if (result is HttpResult.Failure && result.code == 201) {
                clearStartupAd()
            }
        }
    }
}
