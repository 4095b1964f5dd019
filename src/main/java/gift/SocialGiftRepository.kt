/*
 * Keeps a local copy of the social gift list in step with the server. fetchGiftList sends the
 * stored gift version and merges the shown and hidden lists into RemoteSocialGift entries. On a
 * non-empty success it writes the gift settings to SharedPreferences, then replaces the database
 * rows and returns the merged list. Otherwise it falls back to the database. Database and network
 * calls for the list run on the IO dispatcher.
 */
package gift

import android.content.SharedPreferences
import androidx.core.content.edit
import com.welvidor.ivp.core.api.model.GiftStoreResponse
import com.welvidor.ivp.core.data.RemoteSocialGift
import com.welvidor.ivp.core.data.SocialGiftBean
import com.welvidor.ivp.core.data.SocialGiftResponse
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.natives.ivp.common.bean.HttpResult
import app.common.AppConfig
import app.common.Logger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.RequestHelper
import app.network.ServiceProvider

class SocialGiftRepository @Inject constructor(
    private val socialGiftDao: SocialGiftDao,
    private val preferences: SharedPreferences,
) {

    /**
     * 获取微信礼物列表.
     *
     * 从服务器获取成功后保存到数据库并返回，否则返回数据库中的礼物列表.
     *
     * giftList 和 notShowGiftList 都会持久化，隐藏礼物通过 RemoteSocialGift.hide 标记。
     */
    suspend fun fetchGiftList(): List<RemoteSocialGift> {
        val result = fetchRemoteGifts()
        if (result is HttpResult.Success) {
            val data = result.data
            val resultList = ArrayList<RemoteSocialGift>()
            data.giftList?.let { resultList.addAll(it.toRemoteGifts(false)) }
            data.notShowGiftList?.let { resultList.addAll(it.toRemoteGifts(true)) }
            // An empty merged list, from null or empty server lists, is handled like a failure:
            // nothing is saved and the cached rows are returned, so a blank answer does not clear
            // the local list.
            if (resultList.isNotEmpty()) {
                // Settings are written before the rows are replaced, and both happen only on this
                // path.
                saveGiftSettings(data, resultList)
                replaceLocalGifts(resultList)
                return resultList
            }
        }
        return loadLocalGifts()
    }

    /**
     * Fetches only when the cache is empty and ignores the fetched list.
     */
    suspend fun preloadGifts() {
        val gifts = loadLocalGifts()
        if (gifts.isNotEmpty()) {
            Logger.i("social gift exists, skip preload")
            return
        }
        Logger.i("preload social gift")
        fetchGiftList()
    }

    /**
     * Unlike fetchRemoteGifts, this call does not switch to the IO dispatcher and stores nothing,
     * so the caller gets the request result directly.
     */
    suspend fun fetchGiftStore(): HttpResult<GiftStoreResponse> {
        return RequestHelper.requestDataDefault {
            val service = ServiceProvider.audioService
            val request = ServiceProvider.createRequestBody()
            service.getGiftStorage(request)
        }
    }

    private suspend fun fetchRemoteGifts(): HttpResult<SocialGiftResponse> {
        // The version comes from getGiftVersion and is -1 when none has been stored.
        val params = hashMapOf(VERSION to getGiftVersion())
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                val service = ServiceProvider.audioService
                val request = ServiceProvider.createRequestBody(params)
                service.getSocialGiftList(request)
            }
        }
    }

    private suspend fun loadLocalGifts(): List<RemoteSocialGift> {
        return withContext(Dispatchers.IO) {
            socialGiftDao.getGiftList()
        }
    }

    private suspend fun replaceLocalGifts(gifts: ArrayList<RemoteSocialGift>) {
        withContext(Dispatchers.IO) {
            socialGiftDao.deletePreGiftThenInsert(gifts)
        }
    }

    private suspend fun saveGiftSettings(
        data: SocialGiftResponse,
        gifts: ArrayList<RemoteSocialGift>,
    ) {
        withContext(Dispatchers.IO) {
            // Both values stay 0 if no gift has weiXinType 1. If several gifts match, the last one
            // wins. For example, a shown gift A and a hidden gift B that both match store B's
            // values, because hidden gifts are appended after shown ones.
            var wxGiftType = 0
            var wxGiftPrice = 0
            gifts.forEach { gift ->
                if (gift.weiXinType == 1) {
                    wxGiftType = gift.giftSn
                    wxGiftPrice = gift.giftSendCur
                }
            }
            preferences.edit {
                putInt(KEY_VERSION, data.version)
                putInt(KEY_WX_GIFT_TYPE, wxGiftType)
                putInt(KEY_WX_GIFT_GOLD_COUNT, wxGiftPrice)
                putString(KEY_GIFT_SHOW_PATH_FOLDER, data.giftShowPath)
                putString(KEY_GIFT_PLAY_PATH_FOLDER, data.giftPlayPath)
            }
        }
    }

    /**
     * Copies the fields of each bean and tags every entry with the same hide flag. An empty list
     * gives an empty result.
     */
    private fun List<SocialGiftBean>.toRemoteGifts(hide: Boolean): ArrayList<RemoteSocialGift> {
        val list = ArrayList<RemoteSocialGift>()
        this.forEach {
            list.add(RemoteSocialGift(it.giftSn, it.giftName, it.giftSendCur, it.weiXinType, hide))
        }
        return list
    }

    fun getGiftVersion(): Int {
        // Returns -1 when no version has been saved yet.
        return AppConfig.getInstance().getInt(KEY_VERSION, -1)
    }

    private companion object {
        private const val KEY_VERSION = "s_gift_v"
        private const val KEY_WX_GIFT_TYPE = "wx_gift_id"
        private const val KEY_WX_GIFT_GOLD_COUNT = "wx_gift_price"
        private const val KEY_GIFT_SHOW_PATH_FOLDER = "svga_png"
        private const val KEY_GIFT_PLAY_PATH_FOLDER = "svga_ani"
        private const val VERSION = "version"
    }
}
