/*
 * Base for follow/block view models. Subclasses fill the two mutable Boolean LiveData fields, and
 * callers read them through the LiveData references declared next to each.
 */
package app.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseFollowViewModel : ViewModel() {

    var followState = MutableLiveData<Boolean>()
    /**
     * This holds the object that was in followState at construction. If followState is reassigned
     * later, this reference keeps pointing at the old instance; the same applies to
     * blockStateLiveData.
     */
    var followStateLiveData: LiveData<Boolean> = followState

    var blockState = MutableLiveData<Boolean>()
    var blockStateLiveData: LiveData<Boolean> = blockState

    abstract fun loadFollowState()

    abstract fun refreshBlockState()

    /**
     * While no value has been posted yet (null), this counts as not blocked.
     */
    fun isBlocked(): Boolean = blockStateLiveData.value == true

    abstract fun follow()

    abstract fun block()
}
