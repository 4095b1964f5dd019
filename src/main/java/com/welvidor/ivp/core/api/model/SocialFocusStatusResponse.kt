/*
 * Holds a read-only isFollow code, typed Int rather than Boolean, and a non-null message.
 */
package com.welvidor.ivp.core.api.model

data class SocialFocusStatusResponse(val isFollow: Int, val message: String)
