package com.welvidor.natives.ivp.common.bean.response

/**
 * The mini-program share configuration (api.DynamicUrlService.getMiniConfig); no caller reads a
 * field of it.
 */
class ShareMiniConfigResponse
