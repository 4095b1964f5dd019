package com.welvidor.natives.ivp.common.bean.mainpage

import com.welvidor.ivp.core.api.model.Credential

/**
 * 视频配置接口 raw model
 */
data class VideoConfigRaw(
    var topNum: Int = 9,
    var list: List<VideoRaw>,
    var size: Int = 12,
    var credential: Credential,
)
