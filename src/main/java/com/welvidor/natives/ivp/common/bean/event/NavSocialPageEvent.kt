package com.welvidor.natives.ivp.common.bean.event

/**
 * 切换到社交页面
 * @property index 切换的page页下标
 */
data class NavSocialPageEvent(val index: Int = 0) : MainPagerEvent()
