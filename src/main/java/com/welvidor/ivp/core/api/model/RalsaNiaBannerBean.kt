/*
 * Holds one banner entry's fields: an Int type code and three non-null strings.
 */
package com.welvidor.ivp.core.api.model

data class RalsaNiaBannerBean(
    val urlType: Int,
    val linkUrl: String,
    val banner: String,
    val title: String,
)
