package app.im.util

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Calls r() and then P() on the receiver, in that order.
 */
fun SmartRefreshLayout.resetRefreshState() {
    r()
    P()
}
