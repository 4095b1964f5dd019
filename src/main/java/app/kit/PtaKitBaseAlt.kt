/*
 * Twin of the other kit base, with the same flag, timestamp and lazily fetched render bridge.
 */
package app.kit

import app.index.RenderBridge
import switchmap.AppConfig

abstract class PtaKitBaseAlt {

    companion object {
        val TAG = "KIT_PTA_" + javaClass.name
    }

    var enabled: Boolean = false
    var timestamp: Long = -1
    /**
     * Resolved only when manager is first read.
     */
    private val managerLazy by lazy { AppConfig.instance.renderBridge }
    val manager: RenderBridge
        get() = managerLazy

}
