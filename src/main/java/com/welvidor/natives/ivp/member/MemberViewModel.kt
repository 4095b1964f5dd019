/*
 * Holds the state of the membership screen as LiveData: the member type, a title string resource,
 * visitor counts and a page model of price cards. Two independent loads feed it. loadVisitorInfo
 * subscribes to an observable request. loadMemberInfo runs a suspending request in viewModelScope.
 * Both send the backend's member type through updateVipType, so whichever response arrives last
 * decides both the vipType LiveData and the value stored in UserInMemoryDatasource.
 */
package com.welvidor.natives.ivp.member

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiObserver
import com.welvidor.ivp.core.api.model.MemberInfoBean
import com.welvidor.ivp.core.api.model.MemberInfoResponse
import com.welvidor.ivp.core.api.model.MemberVisitorResponse
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.membercard.MemberCardModel
import app.membercard.MemberPageModel
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.retry.EmptyResponseMapper
import app.social.UserStore
import member.MemberType as VipType

@HiltViewModel
class MemberViewModel @Inject constructor(
    private val userInMemoryDatasource: UserInMemoryDatasource,
) : ViewModel() {

    /**
     * Written by both loads and by any external caller of updateVipType, so observers see the most
     * recent write rather than a specific source.
     */
    private var mutableVipType = MutableLiveData<Int>()
    val vipType: LiveData<Int> = mutableVipType

    private var mutableTitleRes = MutableLiveData<Int>()
    val titleRes: LiveData<Int> = mutableTitleRes

    private var mutableViewNum = MutableLiveData<Int>()
    val viewNum: LiveData<Int> = mutableViewNum

    private var mutableViewAdd = MutableLiveData<Int>()
    val viewAdd: LiveData<Int> = mutableViewAdd

    private var mutableMemberList = MutableLiveData<MemberPageModel>()
    val memberList: LiveData<MemberPageModel> = mutableMemberList

    /**
     * The default uid is read from UserStore on each call, so calling this without arguments
     * always queries the current user.
     */
    fun loadVisitorInfo(uid: Int = UserStore.getUid()) {
        val body = HashMap<String, Any>()
        body["uid"] = uid
        ServiceProvider.audioService.getMemberVisitorInfo(ServiceProvider.createRequestBody(body))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<MemberVisitorResponse>() {
                override fun onNext(response: MemberVisitorResponse) {
                    // Only an exact 1 counts as a member. Any other value, such as 0 or 2, selects
                    // the open-member title.
                    val isVip = response.isVip == 1
                    // The type is stored before the title and counts are set, so vipType observers
                    // fire first within this update.
                    updateVipType(response.vipType)
                    mutableTitleRes.value = getTitleResFor(isMember = isVip)
                    mutableViewNum.value = response.viewNum
                    mutableViewAdd.value = response.viewAdd
                }
            })
    }

    /**
     * The bean does not say whether it is the user's current tier. The caller therefore decides
     * remainDays, and every other field is copied one-to-one.
     */
    private fun buildPriceCard(description: MemberInfoBean, remainDays: Int): MemberCardModel {
        return MemberCardModel(
            days = description.dayNum,
            price = description.totalPrice,
            remainDays = remainDays,
            addOnNum = description.totalAward,
            buyType = description.buyType,
            bubbleContent = description.bubble,
            awardTitle = description.title,
            awardDetail = description.introduce,
            awardDetailHighlight = description.mark
        )
    }

    /**
     * Single path for member type changes, keeping the LiveData and the in-memory datasource in
     * step.
     */
    fun updateVipType(vipType: Int) {
        mutableVipType.value = vipType
        updateDatasourceMember(vipType)
    }

    /**
     * Returns a string resource ID, not text. The view must resolve it.
     */
    fun getTitleResFor(isMember: Boolean): Int {
        return if (isMember) {
            R.string.renew_member
        } else {
            R.string.open_member
        }
    }

    /**
     * The coroutine is cancelled with the ViewModel. Only a successful result reaches the block,
     * and the other outcomes are left to ifSuccessOrHandleError.
     */
    fun loadMemberInfo() {
        viewModelScope.launch {
            fetchMemberInfo().ifSuccessOrHandleError {
                val data = it.data

                // Update user's member type with lastest data from backend.
                updateVipType(data.vipType)

                // The card order is fixed: VIP at index 0, SVIP at index 1, and the optional
                // upgrade at index 2. Only the card matching the current type shows remaining
                // days. For example, with the SVIP type and remainDayNum 30, the VIP card gets 0
                // and the SVIP card gets 30.
                val payList = arrayListOf(
                    buildPriceCard(
                        description = data.vipConfig,
                        remainDays = if (data.vipType == VipType.VIP.value) data.remainDayNum else 0,
                    ),
                    buildPriceCard(
                        description = data.svipConfig,
                        remainDays = if (data.vipType == VipType.SVIP.value) data.remainDayNum else 0,
                    ),
                )
                // Add upgrade card if it has
                data.upgradeConfig?.let { upgradeConfig ->
                    payList.add(
                        buildPriceCard(
                            description = upgradeConfig,
                            remainDays = data.remainDayNum,
                        )
                    )
                }

                // The type is passed along with the cards so the page can tell which card is the
                // user's current tier.
                mutableMemberList.value = MemberPageModel(
                    memberType = data.vipType,
                    memberCardList = payList,
                )
            }
        }
    }

    /**
     * Sends an empty request body. RequestHelper wraps the call's outcome in an HttpResult instead
     * of returning the raw response.
     */
    private suspend fun fetchMemberInfo(): HttpResult<MemberInfoResponse> {
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.getMemberPayConfig(ServiceProvider.createRequestBody())
        }
    }

    fun updateDatasourceMember(vipType: Int) {
        userInMemoryDatasource.updateMember(vipType)
    }
}
