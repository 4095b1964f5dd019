/*
 * Holds startup data; all four fields are nullable strings, with the times left unparsed.
 */
package com.welvidor.ivp.core.api.model

data class StartupResponse(
    val imgUrl: String?,
    val url: String?,
    /**
     * 开始时间
     */
    val beginTime: String?,
    val endTime: String?,
)
