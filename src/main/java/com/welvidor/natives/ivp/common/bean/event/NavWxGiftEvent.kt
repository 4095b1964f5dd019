package com.welvidor.natives.ivp.common.bean.event

/** Asks the main screen to open the WeChat gift page. */
class NavWxGiftEvent
