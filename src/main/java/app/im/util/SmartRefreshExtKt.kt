package app.im.util

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Calls finishRefresh() and then finishLoadMore() on the receiver, in that order.
 */
fun SmartRefreshLayout.resetRefreshState() {
    finishRefresh()
    finishLoadMore()
}
