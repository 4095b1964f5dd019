/*
 * Wraps a list of users; the list may be null, so callers must check it.
 */
package com.welvidor.ivp.core.api.model

import com.welvidor.ivp.core.data.RemoteIMUser

data class IMUserListResponse(
    var list: List<RemoteIMUser>?
)
