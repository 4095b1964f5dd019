/*
 * Both methods have empty default bodies, so implementers override only what they need.
 */
package callback

import process.Process

interface ProcessCallback {

    fun onProcessUpdated(process: Process, msPosition: Int) {
    }

    fun onLayoutChanged(width: Int, height: Int, ratioX: Double, ratioY: Double) {
    }
}
