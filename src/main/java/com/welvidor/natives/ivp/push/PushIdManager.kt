/*
 * Holds the current push id in AudioRingState; a null id and a cleared id both become an empty
 * string.
 */
package com.welvidor.natives.ivp.push

import app.chat.AudioRingState

object PushIdManager {

    /**
     * 更新推送Id
     */
    fun savePushId(pushId: String?) {
        AudioRingState.pushId = pushId ?: ""
    }

    /**
     * 清除推送Id
     */
    fun clearPushId() {
        AudioRingState.pushId = ""
    }
}
