/*
 * String constants naming an IM connection error and the connection's failure and closing states.
 */
package app.im.util

object ImStatus {
    const val ERROR_RIM_CONNECT = "rim_connect_error"

    const val STATE_FAILED = "im_failed"

    const val STATE_CLOSING = "im_closing"

    /**
     * im 链接关闭
     */
    const val STATE_CLOSED = "im_closed"
}
