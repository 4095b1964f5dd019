/*
 * Wraps a non-null list of RalsaNiaBannerBean entries, which may be empty.
 */
package com.welvidor.ivp.core.api.model

data class RalsaNiaBannerResponse(
    val list: List<RalsaNiaBannerBean>,
)
