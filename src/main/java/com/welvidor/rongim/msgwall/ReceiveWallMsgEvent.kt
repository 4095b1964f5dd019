/*
 * An immutable data class that holds one MessageWallModel.
 */
package com.welvidor.rongim.msgwall

import com.welvidor.ivp.core.api.model.MessageWallModel

data class ReceiveWallMsgEvent(val model: MessageWallModel)
