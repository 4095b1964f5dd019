/*
 * Single-flag response; isPeiPei is a var, so holders may change it after construction.
 */
package com.welvidor.natives.ivp.common.bean.response

data class RequiredInfoResponse(
    var isPeiPei: Int, // 陪陪身份 1否，2是
)
