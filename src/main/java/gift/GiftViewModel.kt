/*
 * Builds the gift panel's state and exposes it through LiveData: a regular gift list, a store
 * list, the coin balance text, the selected gift and send state. refreshGifts starts three
 * requests at once, waits for all of them, reads the asset paths from SharedPreferences, and then
 * publishes both lists together as one SocialGiftPageModel. loadStoreGifts and removeGift later
 * replace only the store half and reuse the regular list, paths and mode that refreshGifts cached.
 * That makes a finished refreshGifts the precondition for them. fetchCoinBalance writes the
 * balance into amount, and publishAmount turns it into text.
 */
package gift

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Logger
import app.network.ApiObserver
import app.network.NetworkClient
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccess
import app.social.UserStore
import app.util.ApiParams
import api.AccountApi
import com.welvidor.ivp.core.api.model.GiftStoreBean
import com.welvidor.ivp.core.api.model.SendStoreGiftResponse
import com.welvidor.ivp.core.api.model.WxGiftResponse
import com.welvidor.ivp.core.data.RemoteSocialGift
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse
import com.welvidor.rongim.gift.SocialGift
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class GiftViewModel(
    private val appScope: CoroutineScope,
    private val myDatasource: UserInMemoryDatasource,
    private val sp: SharedPreferences,
    private val giftRepo: SocialGiftRepository
) : ViewModel() {

    /**
     * Each update posts a whole new model instead of changing the current one, so observers always
     * get both lists together.
     */
    private val _giftState = MutableLiveData<SocialGiftPageModel>()
    val giftStateData: LiveData<SocialGiftPageModel> get() = _giftState

    val _amountText = MutableLiveData<String>()
    val amountTextData: LiveData<String> get() = _amountText

    private val _coinCount = MutableLiveData<Int>()
    val coinCountData: LiveData<Int> get() = _coinCount

    var _searchText = MutableLiveData<String>()
    val searchTextData: LiveData<String> = _searchText

    val _sendEnabled = MutableLiveData<Boolean>()
    val sendEnabledData: LiveData<Boolean> get() = _sendEnabled

    /**
     * Renders amount as a plain decimal string, so 1500 becomes "1500".
     */
    fun publishAmount() {
        _amountText.value = "$amount"
    }

    /**
     * Matches by sn and removes only the first match from the store list. The regular list is
     * carried over unchanged. A new model is posted even when nothing matched, so observers still
     * fire.
     */
    fun removeGift(gift: SocialGift?) {
        if (gift == null) return
        if (giftStateData.value == null) return
        val currentModel = giftStateData.value!!
        // A copy is taken so the list inside the previously published model is not changed under
        // its observers.
        val newStores = ArrayList<SocialGift>(currentModel.storeList)
        val index = newStores.indexOfFirst { it.sn == gift.sn }
        if (index >= 0) {
            newStores.removeAt(index)
        }
        _giftState.value = SocialGiftPageModel(currentModel.infoList, newStores)
    }

    var amount: Long = 0L
    var selectedGift: SocialGift? = null

    val _selectedGiftState: MutableLiveData<SocialGift> = MutableLiveData()
    val selectedGiftData: LiveData<SocialGift> get() = _selectedGiftState

    val _wxGiftState: MutableLiveData<SocialGift> = MutableLiveData()
    val wxGiftData: LiveData<SocialGift> get() = _wxGiftState

    /**
     * Only onNext is overridden here: each response overwrites amount and is published at once.
     */
    fun fetchCoinBalance() {
        val params = ApiParams.buildUidParams(UserStore.getUid())
        NetworkClient.client().request(
            AccountApi.queryCurrency(params, 2377)
        ).subscribe(object : ApiObserver<QueryCurrencyResponse>() {
            override fun onNext(response: QueryCurrencyResponse) {
                amount = response.amount
                publishAmount()
            }
        })
    }

    /**
     * Cached by refreshGifts so that later store refreshes build gifts with the same asset paths
     * and mode.
     */
    private var pngPath = ""
    private var animationPath = ""
    private var lightMode = false

    /**
     * Stays null until the first refreshGifts has built the regular list; loadStoreGifts does
     * nothing while it is null.
     */
    private var gifts: List<SocialGift>? = null

    /**
     * Sends exactly one unit (sendNum 1) and passes the id as a string under stuffSn. It changes
     * no LiveData, so the caller has to update the lists from the result.
     */
    suspend fun sendStoreGift(
        toUserId: String,
        giftId: Int,
        inviteId: String = ""
    ): HttpResult<SendStoreGiftResponse> {
        return RequestHelper.requestDataDefault {
            val param = hashMapOf<String, Any>(
                "toUserId" to toUserId,
                "stuffSn" to "$giftId",
                "sendNum" to 1,
                "inviteId" to inviteId,
            )
            ServiceProvider.getAudioService()
                .sendStoreGift(ServiceProvider.createRequestBody(param))
        }
    }

    // Authenticated users get no WeChat gift, so null is returned for them.
    private suspend fun fetchWxGift(targetId: Int): HttpResult<WxGiftResponse>? {
        if (myDatasource.myInfo.value?.auth == true) {
            return null
        }
        val userParam = hashMapOf<String, Any>(
            "userId" to targetId
        )
        // The request runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService()
                    .getWxGift(ServiceProvider.createRequestBody(userParam))
            }
        }
    }

    /**
     * The coroutine runs in the injected appScope, not in viewModelScope. lightMode is stored
     * first so that later store refreshes use the same mode.
     */
    fun refreshGifts(userId: Int, lightMode: Boolean) {
        this.lightMode = lightMode
        appScope.launch {
            Logger.i(coroutineContext.toString())
            val giftInfoListDeferred = async {
                giftRepo.fetchGiftList()
            }
            val storeGiftListDeferred = async {
                giftRepo.fetchGiftStore()
            }
            val wxGiftListDeferred = async {
                fetchWxGift(userId)
            }

            // All three requests are already running, so waiting in this order costs about as long
            // as the slowest one.
            val initData = giftInfoListDeferred.await()
            val storeListResult = storeGiftListDeferred.await()
            val wxGiftListResult = wxGiftListDeferred.await()

            var wxGift: Int? = null
            // A WeChat gift counts only when the request succeeded and status is 1. Otherwise
            // wxGift stays null, or the request was skipped entirely for authenticated users, and
            // no gift gets moved.
            if (wxGiftListResult is HttpResult.Success) {
                val data = wxGiftListResult.data
                if (data.status == 1) {
                    wxGift = data.giftSn
                    _coinCount.value = data.giftSn
                }
            }

            // A missing key falls back to an empty path.
            withContext(Dispatchers.IO) {
                pngPath = sp.getString("svga_png", "") ?: ""
                animationPath = sp.getString("svga_ani", "") ?: ""
            }

            // Hidden gifts are dropped before building, so they can never be preselected or moved
            // into the second slot.
            gifts = initData
                .filter { !it.hide }
                .buildSocialGifts(pngPath, animationPath, wxGift, lightMode)

            // If the store request fails, this list stays empty but the page is still published
            // with the regular gifts.
            val storeGiftsList = ArrayList<SocialGift>()
            storeListResult.ifSuccess {
                storeGiftsList.addAll(
                    it.data.stuffList.convertStoreGifts(
                        pngPath,
                        animationPath,
                        lightMode
                    )
                )
            }
            _giftState.value = SocialGiftPageModel(gifts!!, storeGiftsList)
        }
    }

    /**
     * Refreshes only the store half. If the request fails, nothing is posted and the current model
     * stays.
     */
    fun loadStoreGifts() {
        if (gifts == null) return
        viewModelScope.launch {
            giftRepo.fetchGiftStore()
                .ifSuccess {
                    val storeGiftListData = ArrayList<SocialGift>()
                    storeGiftListData.addAll(
                        it.data.stuffList.convertStoreGifts(pngPath, animationPath, lightMode)
                    )
                    _giftState.value = SocialGiftPageModel(gifts!!, storeGiftListData)
                }
        }
    }

    // Keeps regular gifts and the user's WeChat gift; the first gift is preselected
    // and the WeChat gift is moved to the second slot.
    private fun List<RemoteSocialGift>.buildSocialGifts(
        pngPath: String,
        animationPath: String,
        wxGift: Int?,
        lightMode: Boolean
    ): List<SocialGift> {
        val mutableList = mutableListOf<SocialGift>()
        var index = -1

        for ((i, value) in this.withIndex()) {
            // For example, with A(type 0), C(type 0) and B(type 1, the WeChat sn), the kept list
            // is A, C, B with index 2. The move below then turns it into A, B, C. A type 1 gift
            // that is not the WeChat gift is skipped.
            if ((wxGift != null && value.giftSn == wxGift) || value.weiXinType == 0) {
                mutableList.add(
                    SocialGift(
                        value.giftSn,
                        value.giftName.orEmpty(),
                        value.giftSendCur,
                        selected = false,
                        lightMode,
                        pngPath,
                        animationPath,
                        store = false
                    )
                )
            }
            // The index is taken from the kept list, so gifts that were filtered out are not counted.
            if (wxGift != null && value.giftSn == wxGift) {
                index = mutableList.size - 1
            }
        }

        if (mutableList.isNotEmpty()) {
            // Selection happens before the move. If the WeChat gift was first, it carries
            // selected=true with it into slot 1, and the new first gift is left unselected.
            mutableList[0].selected = true
        }

        // Nothing to move when the index is already 1, or when the WeChat gift is the only gift.
        if (index >= 0 && index != 1 && mutableList.size > 1) {
            val value = mutableList[index]
            // Removing and then inserting at 1 shifts the gifts between slot 1 and the old index
            // down by one.
            mutableList.remove(mutableList[index])
            mutableList.add(1, value)
        }

        return mutableList
    }

    private fun List<GiftStoreBean>.convertStoreGifts(
        pngPath: String,
        animationPath: String,
        lightMode: Boolean
    ): ArrayList<SocialGift> {
        val storeGiftsList = ArrayList<SocialGift>()
        // Only items with stuffType 2 become store gifts. Each one takes stuffTips as its name and
        // stuffNum as storeNum, and none of them is preselected.
        this.filter { it.stuffType == 2 }.forEach {
            storeGiftsList.add(
                SocialGift(
                    it.stuffSn,
                    it.stuffTips,
                    selected = false,
                    lightMode = lightMode,
                    pngPath = pngPath,
                    animationPath = animationPath,
                    store = true,
                    storeNum = it.stuffNum
                )
            )
        }
        return storeGiftsList
    }
}
