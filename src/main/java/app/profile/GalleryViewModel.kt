/*
 * Fetches one user's gallery from the remote mobile service and publishes it to observers as a
 * list of UI models. loadGallery puts the user id in a wrapped request body and passes the
 * response through ResponseTransformer. Only when the response carries result 0 does toUiModels
 * convert each item, formatting its duration as minutes and seconds, and push the list into the
 * LiveData. Any other result leaves the last published value unchanged.
 */
package app.profile

import androidx.lifecycle.LiveData
import bp.ApiObserver
import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.ivp.core.api.model.GalleryResponse
import com.welvidor.natives.ivp.profile.GalleryUiModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ServiceProvider
import app.retry.ResponseTransformer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class GalleryViewModel : ViewModel() {

    private val mutableGalleries = MutableLiveData<ArrayList<GalleryUiModel>>()
    var galleries: LiveData<ArrayList<GalleryUiModel>> = mutableGalleries

    private fun formatDuration(durationSeconds: Long): String {
        // A zero duration becomes an empty string, so items without a length show no time label.
        return if (durationSeconds == 0L) {
            ""
        } else {
            // The UTC zone makes the millisecond value count as an elapsed span, not a local clock
            // time. For example, 75 s becomes 75000 ms and then "01:15". Only minutes and seconds
            // are printed, so 3725 s comes out as "02:05".
            SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(durationSeconds * 1000)
        }
    }

    fun toUiModels(list: List<GalleryItem>): ArrayList<GalleryUiModel> {
        val items = ArrayList<GalleryUiModel>()
        for (data in list) {
            // Every item gets the same final flag, true.
            items.add(GalleryUiModel(data.url, formatDuration(data.duration), data.cover, true))
        }
        return items
    }

    fun loadGallery(userId: Int) {
        val map = HashMap<String, Any>()
        map["emceeId"] = userId
        ServiceProvider.mobileService
            .getGallery(2436, ServiceProvider.createWrappedRequestBody(map))
            .compose(ResponseTransformer())
            .subscribe(object : ApiObserver<GalleryResponse>() {
                override fun onNext(response: GalleryResponse) {
                    // Only result 0 publishes. The list is built fresh on each successful call and
                    // replaces the previous value.
                    if (response.result == 0) {
                        val glist = toUiModels(response.list)
                        mutableGalleries.setValue(glist)
                    }
                }
            })
    }
}
