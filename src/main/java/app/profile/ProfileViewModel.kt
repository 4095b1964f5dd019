/*
 * Loads and holds one target user's profile and carries out follow, unfollow, share and
 * unread-clearing actions for it. Construction immediately requests the profile for targetId. The
 * reply fills isHost and profile, and authRequired and the two visibilities are recomputed from
 * isHost. Follow and unfollow replies change the cached ProfileInfo in place and post it again,
 * then update FocusRepository and, for host profiles, UidSwitch. Methods that read profile.value,
 * such as onFollowClick and share, do nothing until the load has delivered.
 */
package app.profile

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import api.RoomApi
import app.blacklist.FocusRepository
import app.common.ToastUtils
import app.im.util.ActivityStackManager
import app.im.util.IMUserMapper
import app.im.util.UidSwitch
import app.network.NetworkClient
import app.network.ServiceProvider
import app.profile.ProfileJsonParser.parseProfileInfo
import app.retry.ResponseTransformer
import app.retry.RetryPolicy
import app.social.UserStore
import app.util.ApiParams
import bp.ApiObserver
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.Gift
import com.welvidor.ivp.core.api.model.ProfileInfo
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.rongim.R
import com.welvidor.rongim.message.event.NeedClearUnreadMessageEvent
import org.json.JSONObject

class ProfileViewModel(
    private val targetId: Int
) : ViewModel() {

    private val followingData = MutableLiveData<Boolean>()
    private val profileData = MutableLiveData<ProfileInfo>()
    private val isHostData = MutableLiveData<Boolean>()
    private val userData = MutableLiveData<IMUser>()

    var profile: LiveData<ProfileInfo> = profileData
    var isHost: LiveData<Boolean> = isHostData
    var user: LiveData<IMUser> = userData
    var following: LiveData<Boolean> = followingData
    /**
     * These three stay empty until loadProfile posts isHost, because map emits only once its
     * source holds a value.
     */
    var authRequired: LiveData<Boolean> = isHost.map { checkAuthRequired(it) }
    var actionVisibility: LiveData<Int> = isHost.map { computeActionVisibility(it) }
    var followVisibility: LiveData<Int> = isHost.map { computeFollowVisibility(it) }

    init {
        loadProfile()
    }

    /**
     * GONE when viewing oneself, or when the current user's isAuthenticated is 0 and the target is
     * not a host; otherwise VISIBLE. Example: an unauthenticated user on a host's profile gets
     * VISIBLE.
     */
    private fun computeActionVisibility(isHost: Boolean): Int {
        // 授权后才显示主播的功能 如果是他人 显示
        val isHostAuth = UserStore.getUser().isAuthenticated == 0 && !isHost
        return if (isSelf() || isHostAuth) View.GONE else View.VISIBLE
    }

    /**
     * Applies the same rule as computeActionVisibility and is evaluated separately for the follow
     * control.
     */
    private fun computeFollowVisibility(isHost: Boolean): Int {
        // 授权后才显示主播的功能 如果是他人 显示
        val isHostAuth = UserStore.getUser().isAuthenticated == 0 && !isHost
        return if (isSelf() || isHostAuth) View.GONE else View.VISIBLE
    }

    /**
     * 关注按钮点击
     */
    fun onFollowClick() {
        // Ignored until the profile has loaded; when the user already follows, it only emits true
        // on following and does not call unfollow itself.
        val profile = profile.value ?: return
        if (profile.hasFocus) {
            followingData.value = true
        } else {
            follow()
        }
    }

    fun unfollow() {
        val unfollowParams = ApiParams.getFocusParams(UserStore.getUid(), targetId)
        NetworkClient.getInstance()
            .execute(RoomApi.sendRequestForObject(unfollowParams, 1026))
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(data: JSONObject) {
                    ToastUtils.showToast("已取消关注")
                    // Changes the cached object and assigns it again so observers of profile
                    // receive the changed hasFocus.
                    profile.value?.let {
                        it.hasFocus = false
                        profileData.value = it
                    }
                    FocusRepository.removeFocus(targetId.toString())
                    // UidSwitch is toggled only when the loaded profile is a host.
                    profile.value?.let { uid ->
                        if (uid.isHost) {
                            UidSwitch.setIntUidEnabled(targetId, false)
                        }
                    }
                }
            })
    }

    fun follow() {
        val followParams = ApiParams.getFocusParams(UserStore.getUid(), targetId)
        // Mirrors unfollow with a different request code: it sets hasFocus to true, adds the focus
        // and enables UidSwitch for hosts.
        NetworkClient.getInstance()
            .execute(RoomApi.sendRequestForObject(followParams, 1025))
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(data: JSONObject) {
                    ToastUtils.showToastRes(R.string.imi_toast_attention_following_seccess)
                    profile.value?.let {
                        it.hasFocus = true
                        profileData.value = it
                    }
                    FocusRepository.addFocus(targetId.toString())
                    profile.value?.let { uid ->
                        if (uid.isHost) {
                            UidSwitch.setIntUidEnabled(targetId, true)
                        }
                    }
                }
            })
    }

    /**
     * 补充勋章
     */
    fun padBadges(badges: List<String>): List<String> {
        // Always returns exactly five entries: shorter lists are padded with "0" strings and
        // longer ones are cut to the first five. Example: with 3 badges the loop runs 0..1 and
        // adds two "0", giving 5.
        val result = if (badges.size < 5) {
            val temp = ArrayList<String>()
            temp.addAll(badges)
            for (i in 0..4 - badges.size) {
                temp.add("0")
            }
            temp
        } else {
            // subList returns a view backed by the caller's list, so later changes to that list
            // show through.
            badges.subList(0, 5)
        }
        return result
    }

    /**
     * Clears unread state for targetId in two ways: by posting an EventBus event and by calling
     * ActivityStackManager directly.
     */
    fun clearUnread() {
        EventBus.getDefault().post(NeedClearUnreadMessageEvent(targetId.toString()))
        ActivityStackManager.clearUnread(targetId.toString())
    }

    /**
     * 需要授权认证
     */
    private fun checkAuthRequired(isHost: Boolean): Boolean {
        // True only for host profiles when the current user's isAuthenticated is 0.
        return isHost && (UserStore.getUser().isAuthenticated == 0)
    }

    fun toGifts(gifts: List<Gift>): List<ProfileGiftUiModel> {
        return gifts.map { ProfileGiftUiModel(it.id, it.name, it.number) }
    }

    private fun loadProfile() {
        val uid = UserStore.getUid()
        val refer = HashMap<String, Any>()
        refer["uId"] = uid
        refer["zUserId"] = targetId
        // appType is 1 only when the current user's isAuthenticated is exactly 1; any other value
        // sends 0.
        refer["appType"] = if (UserStore.getUser().isAuthenticated == 1) 1 else 0
        // Responses go through ResponseTransformer and are cast to JSONObject; failures are
        // retried under RetryPolicy before the observer sees them.
        ServiceProvider.mobileService
            .request(2442, ServiceProvider.createWrappedRequestBody(refer))
            .compose(ResponseTransformer()).cast(JSONObject::class.java)
            .retryWhen(RetryPolicy())
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(json: JSONObject) {
                    val profile = parseProfileInfo(json)
                    // isHost is set before profile, so the derived values for this load are
                    // updated together with it.
                    isHostData.value = profile.isHost
                    profileData.value = profile
                }
            })
    }

    fun share() {
        // Does nothing before the profile loads; otherwise it converts the profile into an IMUser
        // and publishes it on user.
        profile.value?.let { data ->
            val imUser = IMUserMapper.fromProfileInfo(data)
            userData.value = imUser
        }
    }

    /**
     * 是否是自己
     */
    fun isSelf(): Boolean {
        return targetId == UserStore.getUid()
    }

    fun showLoading() {
        // showLoading and hideLoading only forward 1 and 0 to ActivityStackManager.setState.
        ActivityStackManager.setState(1)
    }

    fun hideLoading() {
        ActivityStackManager.setState(0)
    }

}
