/*
 * Runs the main page's start-up work and settings. On creation it preloads gifts and, if the
 * stored user has push notifications off, posts a reminder through pushEvent. Teenager mode is
 * read from preferences into AudioRingState, and setting it saves the user on the IO dispatcher.
 * Work in viewModelScope stops when the ViewModel is cleared, while gift loading and the push-id
 * upload run in appScope.
 */
package com.welvidor.natives.ivp.mainpage

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.AudioRingState
import app.network.ServiceProvider
import app.network.requestDataDefault
import app.social.UserStore
import com.welvidor.natives.ivp.push.Push
import com.welvidor.rongim.message.IMFateMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import resource.Resource
import fate.FateInfoRepository
import gift.SocialGiftRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val appScope: CoroutineScope,
    private val giftRepo: SocialGiftRepository,
    private val sp: SharedPreferences,
    private val fateInfoRepository: FateInfoRepository
) : ViewModel() {

    private val mutableTeenagerMode = MutableLiveData<Boolean>()
    val teenagerMode: LiveData<Boolean> = mutableTeenagerMode

    private val mutablePushEvent = MutableLiveData<Resource<Boolean>>()
    val pushEvent: LiveData<Resource<Boolean>> = mutablePushEvent

    init {
        loadGifts()
        emitPushReminder()
    }

    private fun emitPushReminder() {
        if (!UserStore.getUser().isPushNotification) {
            // This uses setValue, so the ViewModel must be created on the main thread. With push
            // enabled, pushEvent never gets a value.
            mutablePushEvent.value = Resource(true)
        }
    }

    fun readTeenagerMode(): Boolean {
        // A missing key reads as false.
        AudioRingState.teenagerMode = sp.getBoolean("teenager_open", false)
        return AudioRingState.teenagerMode
    }

    fun setTeenagerMode(isOpen: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            UserStore.getUser().apply {
                this.isAlias = isOpen
                UserStore.save(this)
            }
        }
        // Observers see the new value at once, possibly before the IO save has finished.
        mutableTeenagerMode.value = isOpen
    }

    fun refreshRegisterId() {
        registerPushIdDelayed()
    }

    fun sendFateMessage(fateMessage: IMFateMessage) {
        viewModelScope.launch {
            fateInfoRepository.handleFateMessage(fateMessage)
        }
    }

    private fun loadGifts() {
        // This uses appScope so the preload is not cancelled when this ViewModel is cleared.
        appScope.launch {
            giftRepo.preloadGifts()
        }
    }

    fun loadInfo() {
        viewModelScope.launch {
            requestResponseInfo()
        }
    }

    private suspend fun requestResponseInfo() = requestDataDefault {
        val map = ServiceProvider.createRequestBody()
        ServiceProvider.audioService.recordBarrier(map)
    }

    private fun registerPushIdDelayed() {
        // The upload also uses appScope, so leaving the page during the one-second delay does not
        // cancel it.
        appScope.launch {
            // Wait a second before uploading the push register id
            delay(1000)
            Push.getInstance().uploadRegisterId()
        }
    }
}
