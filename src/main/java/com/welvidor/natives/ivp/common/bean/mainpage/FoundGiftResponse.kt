package com.welvidor.natives.ivp.common.bean.mainpage

/**
 * The found-gift answer (action 2315) of the Mine page; a non-empty result means gifts are
 * waiting. It is posted sticky on the EventBus for whoever shows them.
 */
class FoundGiftResponse(val result: List<Any>? = null)
