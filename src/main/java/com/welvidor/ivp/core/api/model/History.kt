package com.welvidor.ivp.core.api.model

/**
 * One call of the call history, shown by its list row: the same item as [CallHistoryBean].
 */
typealias History = CallHistoryBean
