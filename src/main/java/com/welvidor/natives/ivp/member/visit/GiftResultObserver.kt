/*
 * Observes gift-sending responses and shows a toast chosen by the numeric result code.
 */
package com.welvidor.natives.ivp.member.visit

import api.ApiObserver
import com.welvidor.ivp.core.api.model.IMSendGiftResponse
import com.welvidor.natives.ivp.R
import app.common.ToastUtils

class GiftResultObserver : ApiObserver<IMSendGiftResponse>() {
    override fun onNext(result: IMSendGiftResponse) {
        // Result 0 toasts a fixed success text, and results 1 and 3 toast string resources. Any
        // other code shows nothing.
        when (result.result) {
            0 -> ToastUtils.showText("送礼成功")
            1 -> ToastUtils.showResource(R.string.imi_roller_shellfish_no_enough)
            3 -> ToastUtils.showResource(R.string.im_chat_can_not_reach_shield_by_other_gift)
            else -> {
            }
        }
    }
}
