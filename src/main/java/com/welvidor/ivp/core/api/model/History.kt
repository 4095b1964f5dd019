package com.welvidor.ivp.core.api.model

/**
 * One call of the call history, shown by its list row.
 */
class History
