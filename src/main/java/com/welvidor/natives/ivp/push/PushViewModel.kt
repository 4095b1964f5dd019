/*
 * Reports push events for the current user and times the room stay that follows a push. dealPushId
 * reports an id and saves it in AudioRingState. checkPushId starts timing only while an id is
 * stored. When the view model is cleared, the elapsed seconds are reported with the host id, and
 * the stored id is then cleared.
 */
package com.welvidor.natives.ivp.push

import android.annotation.SuppressLint
import app.chat.AudioRingState
import app.common.Logger
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.ResponseTransformer
import app.social.UserStore
import balance.BalanceViewModel
import com.welvidor.natives.ivp.common.bean.ImiRequestMap

class PushViewModel : BalanceViewModel() {
    /**
     * A value of 0 means timing has not started; dealRoomPushId reports only when it is positive.
     */
    private var startTime = 0L
    /**
     * Stays -1 until checkPushId records a host, matching the default hostId used in reports.
     */
    private var hostId = -1

    /**
     * Needs both a stored push id and a started timer. For example, a startTime 10 000 ms in the
     * past gives a duration of 10. The id is cleared afterwards, so later readers of
     * AudioRingState find it empty.
     */
    private fun dealRoomPushId() {
        Logger.i("startTime: $startTime")
        if (AudioRingState.pushId.isNotEmpty() && startTime > 0) {
            val duration = (System.currentTimeMillis() - startTime) / 1000
            reqReportPushEvent(
                1,
                AudioRingState.pushId,
                hostId,
                duration.toInt()
            )
            clearPushId()
        }
    }

    /**
     * A value of -1 for hostId or duration marks that field as not given, as in the report sent by
     * dealPushId.
     */
    private fun reportPushMap(
        type: Int,
        userId: Int,
        pushId: String,
        hostId: Int = -1,
        duration: Int = -1
    ): HashMap<String, Any> {
        return ImiRequestMap().apply {
            put("type", type)
            put("userId", userId)
            put("pushId", pushId)
            put("hostId", hostId)
            put("duration", duration)
        }
    }

    @SuppressLint("CheckResult")
    private fun reqReportPushEvent(
        type: Int,
        pushId: String,
        hostId: Int = -1,
        duration: Int = -1
    ) {
        val requestMap = reportPushMap(type, UserStore.getUid(), pushId, hostId, duration)
        ServiceProvider.mobileService.reportPushEvent(
            2432,
            ServiceProvider.createWrappedRequestBody(requestMap)
        ).compose(ResponseTransformer<Any>()).subscribe(object : ApiObserver<Any>() {
            override fun onNext(obj: Any) {
            }
        })
    }

    /**
     * 有推送Id才记录房间停留的时间
     */
    fun checkPushId(hostId: Int) {
        if (AudioRingState.pushId.isNotEmpty()) {
            // This host id is sent later with the duration from dealRoomPushId.
            this.hostId = hostId
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * 上报并保存推送Id
     */
    fun dealPushId(pushId: String) {
        // Reported with hostId and duration left at -1, and then saved so that a later checkPushId
        // finds it.
        reqReportPushEvent(1, pushId)
        savePushId(pushId)
    }

    override fun onCleared() {
        // The stay report is sent only here, when the view model is cleared.
        dealRoomPushId()
        super.onCleared()
    }

    private fun clearPushId() {
        PushIdManager.clearPushId()
    }

    private fun savePushId(pushId: String?) {
        PushIdManager.savePushId(pushId)
    }
}
