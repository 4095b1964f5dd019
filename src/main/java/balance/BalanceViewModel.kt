package balance

import androidx.lifecycle.LiveData
import t6.h0_2
import t6.v0_2

open class BalanceViewModel : v0_2() {

    val loading = h0_2<Boolean>()

    /**
     * insufficient keeps the instance assigned here; reassigning this var later won't redirect it.
     */
    var _insufficient = h0_2<Boolean>()
    val insufficient: LiveData<Boolean> = _insufficient

    fun showLoading() {
        loading.q(true)
    }

    fun hideLoading() {
        loading.q(false)
    }

    fun onInsufficientComplete() {
        _insufficient.q(false)
    }
}
