package com.welvidor.natives.ivp.common.bean.event

/**
 * 切换到我的页面
 */
data class NavMinePageEvent(val index: Int = 3) : MainPagerEvent()
