/*
 * Carries two integer codes, audit and orderStatus; both can be reassigned after construction.
 */
package com.welvidor.ivp.core.api.model

data class SocialAuditStatusResponse(var audit: Int, var orderStatus: Int)
