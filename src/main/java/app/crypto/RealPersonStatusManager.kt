/*
 * Keeps the user's real-person certification status in SharedPreferences, with an in-memory cache
 * and a LiveData for observers. saveStatus updates the cache, publishes to the LiveData and
 * persists the integer. getStatus and the is* helpers read the cache first and fall back to
 * preferences. checkAndShowDialog uses the status to decide whether to show a certification prompt
 * before an action.
 */
package app.crypto

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.social.UserStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 真人认证状态
 */
@Singleton
open class RealPersonStatusManager @Inject constructor(
    private val sp: SharedPreferences
) {

    companion object {
        const val PREF_KEY = "real_person"
    }

    private var cachedStatus: RealPersonStatus? = null

    private val statusLiveData = MutableLiveData<RealPersonStatus>()

    fun getStatus(): RealPersonStatus? {
        // Until saveStatus runs, each call reads preferences. A missing key reads as 0, and 0 or
        // any unknown number maps to NONE.
        return cachedStatus ?: when (sp.getInt(PREF_KEY, 0)) {
            RealPersonStatus.PASSED.value -> RealPersonStatus.PASSED
            RealPersonStatus.NOT_MATCH.value -> RealPersonStatus.NOT_MATCH
            else -> RealPersonStatus.NONE
        }
    }

    /**
     * Returns true only when a dialog was shown. NONE shows the certify prompt and NOT_MATCH shows
     * the avatar mismatch prompt. PASSED, or isPeiPei() being false, returns false.
     */
    fun checkAndShowDialog(
        context: Context,
        fm: FragmentManager,
        type: RealCertTrigger,
    ): Boolean {
        if (!UserStore.getUser().isPeiPei()) {
            return false
        }
        if (getStatus() == RealPersonStatus.NONE) {
            context.showCertFailedDialog(fm, type)
            return true
        }
        if (getStatus() == RealPersonStatus.NOT_MATCH) {
            context.showAvatarMismatchDialog()
            return true
        }
        return false
    }

    fun saveStatus(status: Int) {
        // Setting the cache first makes getStatus return the new value for the LiveData before the
        // asynchronous apply() reaches disk. An unknown number becomes NONE in memory, but the raw
        // integer is still stored.
        cachedStatus = when (status) {
            RealPersonStatus.PASSED.value -> RealPersonStatus.PASSED
            RealPersonStatus.NOT_MATCH.value -> RealPersonStatus.NOT_MATCH
            else -> RealPersonStatus.NONE
        }
        statusLiveData.value = getStatus()
        sp.edit()
            .putInt(PREF_KEY, status)
            .apply()
    }

    fun isPassed(): Boolean = when (getStatus()) {
        RealPersonStatus.PASSED -> true
        else -> false
    }

    fun isNone(): Boolean = when (getStatus()) {
        RealPersonStatus.NONE -> true
        else -> false
    }

    fun isNotMatch(): Boolean = when (getStatus()) {
        RealPersonStatus.NOT_MATCH -> true
        else -> false
    }

    val obtainStatusLiveData: LiveData<RealPersonStatus>
        get() = statusLiveData
}
