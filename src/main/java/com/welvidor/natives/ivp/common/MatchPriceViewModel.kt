/*
 * Asks the server whether video matching is currently free and exposes the answer as an observable
 * Boolean. loadMatchFree sends a request with an empty parameter map and passes the response
 * through EmptyResponseMapper. onNext writes the result into the private mutable LiveData, which
 * matchFree exposes read-only.
 */
package com.welvidor.natives.ivp.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welvidor.ivp.core.api.model.VideoMatchFreeResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import app.network.ServiceProvider
import observer.ApiObserver
import app.retry.EmptyResponseMapper
import java.util.HashMap
import javax.inject.Inject

@HiltViewModel
class MatchPriceViewModel @Inject constructor() : ViewModel() {

    private var mutableMatchFree: MutableLiveData<Boolean> = MutableLiveData()
    val matchFree: LiveData<Boolean> = mutableMatchFree

    fun loadMatchFree() {
        // No parameters of its own go into the request body.
        val map = HashMap<String, Any>()
        ServiceProvider.getApi()
            .getVideoMatchFree(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<VideoMatchFreeResponse>() {
                override fun onNext(response: VideoMatchFreeResponse) {
                    // status 1 means the match is free
                    mutableMatchFree.postValue(response.status == 1)
                }
            })
    }
}
