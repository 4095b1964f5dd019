/*
 * Decides which main-page dialog to show next and announces it through LiveData events the page
 * observes. A resume resets the greeting check, then shows the teenager dialog once per day or
 * runs checkDialogs. Authenticated users go through the host permission check, then the female
 * task or greeting status. Other users get a server-chosen pop order that picks new-user greeting,
 * sign-in or greeting status. Shown times and the permission flag live in SharedPreferences under
 * fixed keys.
 */
package com.welvidor.natives.ivp.mainpage

import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.hilt.toPageModel
import app.common.Logger
import app.home.LoginStateHolder
import app.im.util.AppConfig
import app.network.ServiceProvider
import app.network.requestDataDefault
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import app.social.UserStore
import observer.ApiObserver
import com.welvidor.ivp.core.api.model.ChooseGreetingStatusResponse
import com.welvidor.ivp.core.api.model.MainPageDialogOrderResponse
import com.welvidor.ivp.core.api.model.NewFemaleTaskResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskPageModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource

@HiltViewModel
class MainDialogViewModel @Inject constructor(
    private val sp: SharedPreferences,
    private val authController: LoginStateHolder,
) : ViewModel() {
    /**
     * Only markTeenagerDialogShown sets this, always to true.
     */
    private val teenagerDialogEvent = MutableLiveData<Resource<Boolean>>()
    var teenagerDialogLiveData: LiveData<Resource<Boolean>> = teenagerDialogEvent

    private val hostPermissionEvent = MutableLiveData<Resource<Boolean>>()
    var hostPermissionLiveData: LiveData<Resource<Boolean>> = hostPermissionEvent

    private val femaleTaskPageEvent = MutableLiveData<NewFemaleTaskPageModel>()
    var femaleTaskPageLiveData: LiveData<NewFemaleTaskPageModel> = femaleTaskPageEvent

    private var greetingDialogEvent = MutableLiveData<Resource<Boolean>>()
    var greetingDialogLiveData: LiveData<Resource<Boolean>> = greetingDialogEvent

    private var newUserGreetingEvent = MutableLiveData<Resource<Boolean>>()
    val showNewUserGreetingDialogEvent: LiveData<Resource<Boolean>> = newUserGreetingEvent

    private var signInEvent = MutableLiveData<Resource<Boolean>>()
    val showSignInDialogEvent: LiveData<Resource<Boolean>> = signInEvent

    private var userGreetingEvent = MutableLiveData<Resource<Boolean>>()
    val showUserGreetingDialogEvent: LiveData<Resource<Boolean>> = userGreetingEvent

    /**
     * Set true when a greeting status response arrives, even one whose status is not 1, and reset
     * on every resume so fetchGreetingStatusIfNeeded may ask again.
     */
    private var greetingChecked = false

    fun checkDialogs() {
        // Authenticated users start at the host permission check; all others start at the
        // server-chosen pop order.
        if (UserIdentityHelper.isAuthenticated()) {
            checkHostPermissionDialog()
        } else {
            showPopOrderDialog()
        }
    }

    fun markTeenagerDialogShown() {
        // The event is emitted before the time is saved; once saved, isTeenagerDialogShownToday
        // reads true until the local day ends.
        teenagerDialogEvent.value = Resource(true)
        sp.edit {
            putLong("teenager_time", System.currentTimeMillis())
        }
    }

    //region FemaleTask
    fun isFemaleTaskShownToday(): Boolean {
        // A missing key reads as 0, the epoch, which isToday reports as false, so a time must be
        // saved before this returns true.
        val shownToday = sp.getLong("host_task", 0)
            .let { DateUtils.isToday(it) }
        Logger.i("showed female task dialog today: $shownToday")
        return shownToday
    }

    fun checkNewFemaleTask() {
        val useTypedPage = AppConfig.isFromTypeSupported()
        Logger.i("newFemaleTaskFromType $useTypedPage")
        // Typed page: fetch the female task and fall back to greeting status; otherwise go
        // straight to greeting status.
        if (useTypedPage) {
            launchFemaleTaskFetch()
        } else {
            retryFetchGreetingStatus()
        }
    }
    //endregion

    /**
     * 判断是否显示招呼弹窗，存在返回体成功，但status!=1的情况，如果查询成功并且status==1则展示，否则隐藏
     */
    fun fetchGreetingStatus() {
        // Read once here and reused in the callback, so the response is routed by the alias state
        // at request time.
        val currentAlias = UserIdentityHelper.isCurrentAlias()
        // Logged-in users who are not the current alias never send the request, so
        // greetingChecked stays false for them.
        if (!currentAlias && authController.isLoggedIn()) {
            return
        }

        ServiceProvider.getAudioService()
            .getGreetingStatus(ServiceProvider.createRequestBody(hashMapOf<String, Any>()))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<ChooseGreetingStatusResponse>() {
                override fun onNext(response: ChooseGreetingStatusResponse) {
                    if (response.status == 1) {
                        if (currentAlias) {
                            greetingDialogEvent.value = Resource(true)
                        } else if (!authController.isLoggedIn()) {
                            userGreetingEvent.value = Resource(true)
                        }
                    }

                    greetingChecked = true
                }
            })
    }

    fun fetchGreetingStatusIfNeeded() {
        // Only unauthenticated users, and only while no response has arrived since the last
        // resume.
        if (!UserIdentityHelper.isAuthenticated() && !greetingChecked) {
            fetchGreetingStatus()
        }
    }

    fun onMainPageResumed() {
        resetGreetingChecked()

        // The first resume of each day shows only the teenager dialog; the other dialogs follow
        // its confirm, or a later resume.
        if (!isTeenagerDialogShownToday()) {
            markTeenagerDialogShown()
        } else {
            checkDialogs()
        }
    }

    fun checkHostPermissionDialog() {
        // The dialog needs both an unsaved permission flag and a logged-out state; if either
        // fails, the chain moves on to the female task check.
        if (!isHostPermissionGranted() && !authController.isLoggedIn()) {
            hostPermissionEvent.value = Resource(true)
        } else {
            checkNewFemaleTask()
        }
    }

    fun showPopOrderDialog() {
        if (authController.isLoggedIn()) {
            return
        }

        // The request runs on IO inside fetchPopOrder, and the when below runs back on
        // viewModelScope's main dispatcher, where LiveData values may be set.
        viewModelScope.launch {
            val result = fetchPopOrder()
            if (result is HttpResult.Success) {
                val popOrder = result.data.popOrder
                Logger.log("main page dialog type: $popOrder")
                // For example, popOrder 2 emits only the sign-in event, and 3 asks greeting status
                // unless the user is a three-day user; other values or a failed request show
                // nothing.
                when (popOrder) {
                    1 -> newUserGreetingEvent.value = Resource(true)
                    2 -> signInEvent.value = Resource(true)
                    3 -> if (!isThreeDayUser()) {
                        fetchGreetingStatus()
                    }
                }
            }
        }
    }

    fun isTeenagerDialogShownToday(): Boolean {
        val shownToday = sp.getLong("teenager_time", 0)
            .let { DateUtils.isToday(it) }
        Logger.i("showed teenager dialog today: $shownToday")
        return shownToday
    }

    /**
     * Only an is3DayUser of exactly 1 counts; any other value gives false.
     */
    fun isThreeDayUser(): Boolean = UserStore.getUser().is3DayUser == 1

    suspend fun fetchPopOrder(): HttpResult<MainPageDialogOrderResponse> {
        return withContext(Dispatchers.IO) {
            requestDataDefault {
                ServiceProvider.getAudioService()
                    .getGreetingPopup(ServiceProvider.createDefaultRequestBody())
            }
        }
    }

    suspend fun fetchNewFemaleTask(): HttpResult<NewFemaleTaskResponse> {
        // Unlike fetchPopOrder, this makes no dispatcher switch, so the request runs in the
        // caller's context.
        return requestDataDefault {
            ServiceProvider.getAudioService()
                .getNewFemaleTask(ServiceProvider.createDefaultRequestBody())
        }

    }

    fun saveHostPermissionGranted() {
        sp.edit { putBoolean("host_permission", true) }
    }

    fun isHostPermissionGranted(): Boolean {
        return sp.getBoolean("host_permission", false)
    }

    fun saveFemaleTaskShownTime() {
        sp.edit {
            putLong("host_task", System.currentTimeMillis())
        }
    }

    /** The notice was confirmed (its shown time was saved when it was asked for): the chain goes on. */
    fun onNoticeConfirmed() {
        checkDialogs()
    }

    fun resetGreetingChecked() {
        greetingChecked = false
    }

    fun retryFetchGreetingStatus() {
        fetchGreetingStatus()
    }

    fun launchFemaleTaskFetch() {
        viewModelScope.launch {
            val result = fetchNewFemaleTask()
            if (result is HttpResult.Success) {
                // The let block returns Unit, so the elvis fallback runs only when toPageModel
                // gives null; otherwise the page model is emitted and its shown time saved.
                toPageModel(result)?.let {
                    femaleTaskPageEvent.value = it
                    saveFemaleTaskShownTime()
                } ?: retryFetchGreetingStatus()
            } else {
                // A non-success result also falls back to the greeting status check.
                retryFetchGreetingStatus()
            }
        }
    }
}
