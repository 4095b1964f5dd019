package com.welvidor.natives.ivp.common.bean

/**
 * The answer of the image upload servlet (OpenApiService2.uploadImage).
 */
data class UploadImgResponse(
    var code: Int = 0,
    var message: String = "",
    var url: String = "",
)
