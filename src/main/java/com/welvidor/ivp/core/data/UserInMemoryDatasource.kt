/*
 * Keeps the signed-in user's state in memory as one injected singleton. Each private
 * MutableLiveData is exposed read-only and written only here. Most methods mutate the single
 * MyInfo in place, then set it again so myInfo observers see the change. Setting value directly
 * requires the main thread.
 */
package com.welvidor.ivp.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welvidor.ivp.core.api.model.MyBasicInfoResponse
import javax.inject.Inject
import javax.inject.Singleton
import app.common.Logger

/**
 * 应用全局用户状态存储
 */
@Singleton
class UserInMemoryDatasource @Inject constructor() {
    private val _myInfo = MutableLiveData<MyInfo>()
    val myInfo: LiveData<MyInfo> = _myInfo

    private val _auth = MutableLiveData<Boolean>()
    val auth: LiveData<Boolean> = _auth

    private val _realNameStatus = MutableLiveData<Int>()
    val realNameStatus: LiveData<Int> = _realNameStatus

    private val _notificationSound = MutableLiveData<Boolean>()
    val notificationSound: LiveData<Boolean> = _notificationSound

    /**
     * Maps server fields to MyInfo; numeric flags become booleans, e.g. authentication 2 gives
     * auth true, weiXinUser 0 gives hasWxGift false. area becomes location, vipType memberType.
     */
    fun addBasicInfo(info: MyBasicInfoResponse) {
        val myInfo = _myInfo.value
        if (myInfo == null) {
            _myInfo.value = MyInfo(
                userId = info.userId,
                nickname = info.nickname,
                avatar = info.avatar,
                auth = info.authentication != 0,
                age = info.age,
                gender = info.gender,
                location = info.area,
                hasWxGift = info.weiXinUser == 1,
                memberType = info.vipType,
                newer7day = info.showSevenDayTask == 1,
                planeGame = info.showPlaneGame == 1,
                planeGameUrl = info.planeGameUrl,
                diamondNum = info.diamondNum,
                realNameStatus = info.realAuth
            )
        } else {
            myInfo.userId = info.userId
            myInfo.nickname = info.nickname
            myInfo.avatar = info.avatar
            myInfo.auth = info.authentication != 0
            myInfo.age = info.age
            myInfo.gender = info.gender
            myInfo.location = info.area
            myInfo.hasWxGift = info.weiXinUser == 1
            myInfo.memberType = info.vipType
            myInfo.newer7day = info.showSevenDayTask == 1
            myInfo.planeGame = info.showPlaneGame == 1
            myInfo.planeGameUrl = info.planeGameUrl
            myInfo.diamondNum = info.diamondNum
            myInfo.realNameStatus = info.realAuth
            _myInfo.value = myInfo
        }
    }

    /**
     * Does nothing while no MyInfo is loaded, as do the diamond and real-name updates.
     */
    fun updateAvatar(avatar: String) {
        myInfo.value?.let {
            it.avatar = avatar
            _myInfo.value = it
        }
    }

    fun updateDiamondNum(diamondNum: Long) {
        myInfo.value?.let {
            it.diamondNum = diamondNum
            _myInfo.value = it
        }
    }

    fun updateMember(memberType: Int) {
        Logger.i("update member")
        val value = _myInfo.value
        // Unlike the other updates, a missing MyInfo is created here with only memberType given.
        if (value == null) {
            _myInfo.value = MyInfo(memberType = memberType)
        } else {
            value.memberType = memberType
            _myInfo.value = value
        }
    }

    fun updateRealNameStatus(status: Int) {
        myInfo.value?.let {
            it.realNameStatus = status
            _myInfo.value = it
            // The separate realNameStatus stream is only updated when MyInfo exists.
            _realNameStatus.value = status
        }
    }

    /**
     * Returns 0 when no info is loaded.
     */
    fun diamondNum() = myInfo.value?.diamondNum ?: 0L

    /**
     * True only when the stored status is exactly 2, false also when no info exists.
     */
    fun realNameAuth() = myInfo.value?.realNameStatus == 2

    fun toggleNotificationSound(enabled: Boolean) {
        _notificationSound.value = enabled
    }

    /**
     * Sets the auth stream only; MyInfo.auth is left unchanged.
     */
    fun updateIdentity(auth: Boolean) {
        _auth.value = auth
    }
}
