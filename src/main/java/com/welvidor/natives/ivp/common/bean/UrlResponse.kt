package com.welvidor.natives.ivp.common.bean

/**
 * The URL configuration answer (OpenApiService2.fetchUrlConfig, DynamicUrlService.getUrlResponse).
 */
data class UrlResponse(
    var url: String = "",
)
