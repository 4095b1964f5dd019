package com.welvidor.ivp.core.api.model

/**
 * The order of one face verification, handed as it is to the face-verify SDK.
 */
data class RealCertificateDataResponse(
    val faceId: String = "",
    val orderNo: String = "",
    val wbappid: String = "",
    val version: String = "",
    val nonce: String = "",
    val userId: String = "",
    val sign: String = "",
)
