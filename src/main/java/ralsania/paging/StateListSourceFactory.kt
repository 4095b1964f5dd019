/*
 * Builds the data source for one kind of state list, chosen by comparing stateListType with
 * SocialPageType names. Each new source is posted into the holder for its kind, so the UI can
 * reach the current source, for example its loadState. Only the holder that matches stateListType
 * ever gets a value.
 */
package ralsania.paging

import androidx.paging.DataSource
import api.AudioService
import app.ralsania.SocialPageType
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.MutableLiveData

class StateListSourceFactory(
    private val viewModelScope: CoroutineScope,
    private val networkService: AudioService,
    private val stateListType: String,
    private val stateItem: RalsaNia? = null,
    private val targetUserId: Int? = null
) : DataSource.Factory<Int, RalsaNia>() {

    val normalSources = MutableLiveData<NormalStatePagingSource>()
    val followSources = MutableLiveData<RalsaNiaPagingSource>()
    val userSources = MutableLiveData<RalsaNiaPagingSource3>()
    val mineSources = MutableLiveData<RalsaNiaPagingSource2>()
    val detailSources = MutableLiveData<SingleItemPagingSource>()
    val otherSources = MutableLiveData<MockRalsaNiaPagingSource>()

    /**
     * Paging calls create again after each invalidation, so every call builds a fresh source and
     * hands it to the matching holder. Paging calls it on its fetch thread, hence postValue.
     */
    override fun create(): DataSource<Int, RalsaNia> {
        // stateListType must equal an enum name exactly, such as SocialPageType.NORMAL.name. Any
        // other string, including one in a different case, falls through to the mock source at the
        // end.
        return if (stateListType == SocialPageType.NORMAL.name) {
            val source = NormalStatePagingSource(
                viewModelScope,
                networkService
            )
            this.normalSources.postValue(source)
            source
        } else if (stateListType == SocialPageType.FOLLOW.name) {
            val source = RalsaNiaPagingSource(viewModelScope, networkService)
            this.followSources.postValue(source)
            source
        } else if (stateListType == SocialPageType.USER.name) {
            // Precondition: USER lists need targetUserId, or !! throws NullPointerException here.
            val source = RalsaNiaPagingSource3(viewModelScope, networkService, targetUserId!!)
            this.userSources.postValue(source)
            source
        } else if (stateListType == SocialPageType.MINE.name) {
            val source = RalsaNiaPagingSource2(viewModelScope, networkService)
            this.mineSources.postValue(source)
            source
        } else if (stateListType == SocialPageType.DETAIL.name) {
            // Precondition: DETAIL lists need stateItem, or !! throws here. This source serves
            // that single item and takes no networkService.
            val source = SingleItemPagingSource(stateItem!!)
            this.detailSources.postValue(source)
            source
        } else {
            val source = MockRalsaNiaPagingSource(viewModelScope, networkService)
            this.otherSources.postValue(source)
            source
        }
    }
}
