/*
 * Holds a loading flag and an insufficient flag as LiveData; each method posts a fixed Boolean, so
 * observers see the change asynchronously on the main thread.
 */
package balance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BalanceViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    var _insufficient = MutableLiveData<Boolean>()
    val insufficient: LiveData<Boolean> = _insufficient

    fun showLoading() {
        loading.postValue(true)
    }

    fun hideLoading() {
        loading.postValue(false)
    }

    fun onInsufficientComplete() {
        _insufficient.postValue(false)
    }
}
