/*
 * Backs a paged feed screen whose kind is picked by a type name read from SavedStateHandle. That
 * name, an optional selected item and an optional userId go into StateListSourceFactory, which
 * LivePagedListBuilder turns into pagedStates. getStateLiveData and invalidateDataSource branch on
 * the same name, so each reaches the source LiveData of the matching kind, either to watch its
 * load state or to invalidate it and force a reload. Follow and unfollow requests post the
 * affected id to LiveData triggers on success, and banners are fetched in viewModelScope.
 * Instances come from the assisted factory, which supplies the SavedStateHandle.
 */
package app.ralsania

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.home.LoginStateHolder
import app.im.util.AppConfig
import app.network.ServiceProvider
import app.network.ifSuccess
import app.network.requestDataDefault
import app.retry.EmptyResponseMapper
import app.social.ReportRepository
import observer.ApiObserver
import com.welvidor.ivp.core.api.model.RalsaNiaBannerBean
import com.welvidor.ivp.core.api.model.RalsaNiaBannerResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import ralsania.paging.MockRalsaNiaPagingSource
import ralsania.paging.NormalStatePagingSource
import ralsania.paging.SingleItemPagingSource
import ralsania.paging.RalsaNiaPagingSource
import ralsania.paging.RalsaNiaPagingSource2
import ralsania.paging.RalsaNiaPagingSource3
import ralsania.paging.StateListSourceFactory

class RalsaNiaViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val reportUseCase: ReportRepository,
    private val authController: LoginStateHolder,
) : ViewModel() {

    /**
     * A missing type falls back to NORMAL, but a present name that matches no SocialPageType goes
     * to the else branches below, which use otherSources.
     */
    private val stateType: String = savedStateHandle.get<String>(RalsaNiaKeys.KEY_STATE_LIST)
        ?: SocialPageType.NORMAL.name
    /**
     * Null when no item was saved; it is handed to the factory unchanged.
     */
    private val selectedState: RalsaNia? = savedStateHandle.get<RalsaNia>(RalsaNiaKeys.KEY_STATE_ITEM)
    /**
     * Read under the literal key "userId", not a RalsaNiaKeys constant. It is null when absent
     * and is passed on to the source factory as is.
     */
    private val userId: Int? = savedStateHandle.get<Int>("userId")

    /**
     * True only for the NORMAL feed, and only when AppConfig.fromType is 1182 or nobody is logged
     * in; for example, a logged-in user with any other fromType gets false.
     */
    fun shouldRefreshOnStart(): Boolean {
        return stateType == SocialPageType.NORMAL.name &&
            (AppConfig.fromType == 1182 || authController.isLoggedIn().not())
    }

    private val ralsaNiaApi = ServiceProvider.getAudioService()
    /**
     * Property initialisers run top to bottom, so this must stay above pagedStates, which reads
     * it; its inputs stay fixed for the view model's life.
     */
    private val sourceFactory = StateListSourceFactory(
        viewModelScope,
        ralsaNiaApi,
        stateType,
        selectedState,
        userId,
    )

    /**
     * Starts at -1 and then holds the last id whose unfollow succeeded; only a read-only view is
     * exposed.
     */
    private val unfollowTrigger = MutableLiveData(-1)
    val unfollowTriggers: LiveData<Int> = unfollowTrigger

    private val followTrigger = MutableLiveData(-1)
    val followTriggers: LiveData<Int> = followTrigger

    /**
     * It has no initial value, so observers receive nothing until a banner request succeeds.
     */
    private val bannersTrigger = MutableLiveData<List<RalsaNiaBannerBean>>()
    val banners: LiveData<List<RalsaNiaBannerBean>> = bannersTrigger

    var pagedStates: LiveData<PagedList<RalsaNia>> = buildPagedList(sourceFactory)

    /**
     * switchMap follows whichever source the chosen LiveData currently holds and re-subscribes to
     * that source's loadState.
     */
    fun getStateLiveData(): LiveData<LoadState> {
        return when (stateType) {
            SocialPageType.NORMAL.name -> sourceFactory.normalSources.switchMap(
                NormalStatePagingSource::loadState
            )
            SocialPageType.FOLLOW.name -> sourceFactory.followSources.switchMap(
                RalsaNiaPagingSource::loadState
            )
            SocialPageType.USER.name -> sourceFactory.userSources.switchMap(
                RalsaNiaPagingSource3::loadState
            )
            SocialPageType.MINE.name -> sourceFactory.mineSources.switchMap(
                RalsaNiaPagingSource2::loadState
            )
            SocialPageType.DETAIL.name -> sourceFactory.detailSources.switchMap(
                SingleItemPagingSource::loadState
            )
            else -> sourceFactory.otherSources.switchMap(
                MockRalsaNiaPagingSource::loadState
            )
        }
    }

    /**
     * The prefetch distance equals the page size, so the next 20 items are requested once the list
     * is within 20 items of its loaded end.
     */
    private fun buildPagedList(factory: StateListSourceFactory): LiveData<PagedList<RalsaNia>> {
        return LivePagedListBuilder(
            factory,
            PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setPrefetchDistance(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build()
        ).build()
    }

    /**
     * The safe call makes this do nothing before a source exists. The NORMAL feed also reloads
     * banners under the same condition as shouldRefreshOnStart.
     */
    fun invalidateDataSource() {
        when (stateType) {
            (SocialPageType.NORMAL.name) -> {
                sourceFactory.normalSources.value?.invalidate()
                if (shouldRefreshOnStart()) loadBanners()
            }
            (SocialPageType.FOLLOW.name) -> {
                sourceFactory.followSources.value?.invalidate()
            }
            (SocialPageType.USER.name) -> {
                sourceFactory.userSources.value?.invalidate()
            }
            (SocialPageType.MINE.name) -> {
                sourceFactory.mineSources.value?.invalidate()
            }
            (SocialPageType.DETAIL.name) -> {
                sourceFactory.detailSources.value?.invalidate()
            }
            else -> {
                sourceFactory.otherSources.value?.invalidate()
            }
        }
    }

    fun report(id: Int) {
        reportUseCase.removeById(id)
    }

    fun followUser(id: Int) {
        // The id is sent in the request body to likeState, and the response passes through
        // EmptyResponseMapper before reaching the observer.
        ServiceProvider.getAudioService().likeState(ServiceProvider.createRequestBody(mapOf("id" to id)))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    // This runs only when onNext fires; setting the same id again still notifies
                    // observers.
                    followTrigger.value = id
                }
            })
    }

    fun unfollowUser(id: Int) {
        ServiceProvider.getAudioService().deleteState(ServiceProvider.createRequestBody(mapOf("id" to id)))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    unfollowTrigger.value = id
                }
            })
    }

    /**
     * Only a successful result replaces the list, so a failed request leaves the previous banners
     * in place.
     */
    fun loadBanners() {
        viewModelScope.launch {
            val res = fetchBannerResponse()
            ifSuccess(res) {
                bannersTrigger.value = data.list
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }

    private suspend fun fetchBannerResponse(): HttpResult<RalsaNiaBannerResponse> {
        // The call sends an empty request body, and requestDataDefault wraps the response in an
        // HttpResult that ifSuccess checks.
        return requestDataDefault {
            ServiceProvider.getAudioService()
                .getStateBanners(ServiceProvider.createRequestBody())
        }
    }

    /**
     * Dagger injects the other constructor arguments; the caller passes only the SavedStateHandle.
     */
    @AssistedFactory
    interface RalsaNiaViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): RalsaNiaViewModel
    }
}
