/*
 * Collects the profile details a user fills in after login and sends them to the server. Gender
 * lives in a private field, and age, height, occupation and invite code live in an immutable state
 * held by profileData. Each setter except the invite-code one recomputes whether submitting is
 * allowed. submitRequiredInfo reads that state, reports the outcome through saveSuccessData, and
 * sends known server error codes to separate error streams. The random avatar and nickname loaders
 * and the avatar upload each post their result to a LiveData the screen observes.
 */
package com.welvidor.ivp.login.info

import app.im.util.AccountRepository
import androidx.lifecycle.LiveData
import app.chat.CallModeStore
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.natives.ivp.common.bean.response.RandomAvatarResponse
import com.welvidor.natives.ivp.common.bean.response.RandomNickResponse
import com.welvidor.natives.ivp.common.bean.response.RequiredInfoResponse
import com.welvidor.natives.ivp.common.http.ApiException
import dagger.hilt.android.lifecycle.HiltViewModel
import app.zalritec.ZalriTecState
import app.zalritec.Gender
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.network.ServiceProvider
import observer.ApiObserver
import app.retry.EmptyResponseMapper
import app.retry.ResponseTransformer
import app.social.IdentityType
import app.social.UserStore
import androidx.lifecycle.MutableLiveData
import app.util.ApiParams
import java.io.File
import javax.inject.Inject

@HiltViewModel
class RequiredInfoViewModel @Inject constructor(
    userInMemoryDatasource: UserInMemoryDatasource,
    flavorChannelAuthController: CallModeStore
) : BaseLoginViewModel(userInMemoryDatasource, flavorChannelAuthController) {
    /**
     * Set from loadRandomNickname with the server's suggested nickname; it is a public var, so
     * observers must keep the instance they subscribed to.
     */
    var nicknameData = MutableLiveData<String>()

    /**
     * Receives the avatar URL from loadRandomAvatar.
     */
    var avatarData = MutableLiveData<String>()

    /**
     * Posted true by each submit method on success; only submitRequiredInfo posts false, and only
     * when the request fails.
     */
    val saveSuccessData = MutableLiveData<Boolean>()

    private val avatarUploadUrlData = MutableLiveData<String>()
    /**
     * Read-only views are made by casting the private mutable holders, so only this class posts to
     * them.
     */
    val avatarUploadUrlLiveData = avatarUploadUrlData as LiveData<String>

    private val errorData = MutableLiveData<String>()
    val errorLiveData = errorData as LiveData<String>
    private val nicknameErrorData = MutableLiveData<String>()
    val nicknameErrorLiveData = nicknameErrorData as LiveData<String>
    private val inviteCodeErrorData = MutableLiveData<String>()
    val inviteCodeErrorLiveData = inviteCodeErrorData as LiveData<String>

    private val profileData = MutableLiveData(ZalriTecState())
    val profileLiveData = profileData as LiveData<ZalriTecState>

    /**
     * Starts as NONE, so canSubmit stays false until updateGender is called; submitRequiredInfo
     * sends its label.
     */
    private var gender: Gender = Gender.NONE

    private val canSubmitData = MutableLiveData<Boolean>()
    val canSubmitLiveData = canSubmitData as LiveData<Boolean>

    /**
     * Sends gender and age to the audio service without toggling loading; success is signalled
     * only through saveSuccessData.
     */
    fun submitGenderAge(gender: String, age: Int) {
        val params = HashMap<String, Any>()
        params["userId"] = UserStore.getUid()
        params["gender"] = gender
        params["age"] = age
        val observable =
            ServiceProvider.getAudioService().updateGenderAge(ServiceProvider.createRequestBody(params))
        observable.map(EmptyResponseMapper())
                .subscribe(object : ApiObserver<Any>() {
                    override fun onNext(response: Any) {
                        saveSuccessData.postValue(true)
                    }
                })
    }

    fun submitRequiredInfo(avatarUrl: String, nickname: String?) {
        // With no profile state nothing is sent and no result is posted, so observers of
        // saveSuccessData hear nothing.
        val state = profileData.value ?: return
        val params = HashMap<String, Any?>()
        params["userId"] = UserStore.getUid()
        params["avatar"] = avatarUrl
        params["gender"] = gender.label
        params["age"] = state.age
        // The invite code is kept only when the gender label equals the fixed label compared here;
        // otherwise an empty string is sent, and either way it is trimmed.
        val invitationCode = if (gender.label == "女") state.invitationCode else ""
        params["inviteCode"] = invitationCode.trim()
        params["height"] = state.height
        params["vocation"] = state.occupation
        // A null nickname omits the key entirely instead of sending a null value.
        if (nickname != null) params["nickname"] = nickname
        val observable = ServiceProvider.getMobileService()
            .submitRequiredInfo(
                2429,
                ServiceProvider.createWrappedRequestBody(params)
            )
        observable
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .doOnError { loading.postValue(false) }
            .map(ResponseTransformer())
            .subscribe(object : ApiObserver<RequiredInfoResponse>() {
                override fun onNext(response: RequiredInfoResponse) {
                    // A value of 2 (a host, 1 is not) switches the identity type before success is reported.
                    // Any other value leaves it unchanged.
                    if (response.isPeiPei == 2) {
                        switchHost(IdentityType.WEIMAI_HOST.value)
                    }
                    saveSuccessData.postValue(true)
                    // The new avatar is written to both stores only after success, so a failed
                    // submit leaves the cached avatar unchanged.
                    UserStore.updateAvatar(avatarUrl)
                    AccountRepository.updateAvatar(UserStore.getUid(), avatarUrl)
                }

                override fun onError(e: Throwable) {
                    // The base handling runs first, then false is posted so the screen can leave
                    // its waiting state.
                    super.onError(e)
                    saveSuccessData.postValue(false)
                }

                override fun onResultError(e: ApiException?) {
                    // Codes 801 and 802 go to the general error, 803 to the nickname field and 601
                    // to the invite field; any other code or a null exception falls back to the
                    // base handler.
                    if (e?.code == 801 || e?.code == 802) {
                        errorData.postValue(e.message)
                    } else if (e?.code == 803) {
                        nicknameErrorData.postValue(e.message)
                    } else if (e?.code == 601) {
                        // An empty or missing server message is replaced by the fixed default tip.
                        val tip =
                            if (e.message.isNullOrEmpty()) "您提交的邀请码不正确，可在创建账号后再次填写" else e.message
                        inviteCodeErrorData.postValue(tip)
                    } else {
                        super.onResultError(e)
                    }
                }
            })
    }

    @Deprecated("")
    fun submitGenderAgeLegacy(gender: String, age: Int) {
        val params = HashMap<String, Any>()
        params["userId"] = UserStore.getUid()
        params["gender"] = gender
        params["age"] = age
        val observable = ServiceProvider.getMobileService()
            .submitRequiredInfo(
                2429,
                ServiceProvider.createWrappedRequestBody(params)
            )
        observable
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .map(ResponseTransformer())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(response: Any) {
                    saveSuccessData.postValue(true)
                }
            })
    }

    fun uploadAvatar(file: File) {
        val requestFile: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // On success the returned showUrl is posted to avatarUploadUrlData; failures reach only
        // the base observer.
        val observable = ServiceProvider.getAudioService().uploadImage(1, body)
        observable.map(EmptyResponseMapper())
                .subscribe(object : ApiObserver<AudioUploadImageResponse>() {
                    override fun onNext(response: AudioUploadImageResponse) {
                        avatarUploadUrlData.postValue(response.showUrl)
                    }
                })
    }

    /**
     * Each update copies the current state with one field changed, then recomputes whether
     * submitting is allowed. The state is set, not posted, so the check reads the new value.
     */
    fun updateAge(age: Int) {
        val oldValue = profileData.value
        profileData.value = oldValue?.copy(age = age)
        refreshCanSubmit()
    }

    fun updateHeight(height: Int) {
        val oldValue = profileData.value
        profileData.value = oldValue?.copy(height = height)
        refreshCanSubmit()
    }

    fun updateOccupation(occupation: String) {
        val oldValue = profileData.value
        profileData.value = oldValue?.copy(occupation = occupation)
        refreshCanSubmit()
    }

    fun updateGender(gender: Gender) {
        this.gender = gender
        refreshCanSubmit()
    }

    @Suppress("NAME_SHADOWING")
    fun refreshCanSubmit() {
        // The field is read once into a local so every branch sees the same value; the suppression
        // covers the shadowed name.
        val gender = gender
        when (gender) {
            // NONE always blocks submission and MALE always allows it, whatever the profile holds.
            Gender.NONE -> canSubmitData.postValue(false)
            Gender.MALE -> canSubmitData.postValue(true)
            Gender.FEMALE -> {
                val state = profileData.value
                if (state == null) {
                    canSubmitData.postValue(false)
                } else {
                    // FEMALE needs every value filled: age 25, height 0 and occupation "Teacher"
                    // gives false until the height becomes positive.
                    val result = (state.age > 0
                            && state.height > 0
                            && state.occupation.isNotEmpty())
                    // posted, not set, so observers get the new value asynchronously even though
                    // profileData was already set directly.
                    canSubmitData.postValue(result)
                }

            }
        }
    }

    fun loadRandomAvatar() {
        // Request code 2431 and the uid map are sent; the resolved URL goes to avatarData for the
        // screen to show.
        val observable = ServiceProvider.getMobileService()
            .getRandomAvatar(
                2431,
                ServiceProvider.createWrappedRequestBody(ApiParams.getUidMap())
            )
        observable.map(ResponseTransformer())
            .subscribe(object : ApiObserver<RandomAvatarResponse>() {
                override fun onNext(response: RandomAvatarResponse) {
                    avatarData.postValue(response.getAvatarUrl())
                }
            })
    }

    fun loadRandomNickname() {
        val observable = ServiceProvider.getMobileService()
            .getRandomNickname(
                2428,
                ServiceProvider.createWrappedRequestBody(ApiParams.getUidMap())
            )
        observable.map(ResponseTransformer())
            .subscribe(object : ApiObserver<RandomNickResponse>() {
                override fun onNext(response: RandomNickResponse) {
                    // The suggested nickname is stored in UserStore immediately, before the user
                    // submits anything.
                    UserStore.updateNickName(response.getNickname())
                    nicknameData.postValue(response.getNickname())
                }
            })
    }

    /**
     * Does not call refreshCanSubmit, since the submit check never reads the invite code.
     */
    fun updateInviteCode(code: String) {
        val oldValue = profileData.value
        // If the state is null, copy is skipped and the state stays null.
        profileData.value = oldValue?.copy(invitationCode = code)
    }

    /**
     * True only when both the earlier avatar and nickname are empty; a non-empty value in either
     * gives false.
     */
    fun isProfileEmpty(previousAvatar: String, previousNickname: String): Boolean {
        return previousAvatar.isEmpty() && previousNickname.isEmpty()
    }
}
