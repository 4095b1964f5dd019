// Stand-in for SmartRefreshLayout 1.x's
// com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener (served by no reachable
// registry): one listener for both refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
