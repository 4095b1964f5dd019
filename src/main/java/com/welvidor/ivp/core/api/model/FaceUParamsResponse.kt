package com.welvidor.ivp.core.api.model

/**
 * The beauty filter settings for video calls (AudioService.getFaceUParams); callers hand it whole
 * to the filter.
 */
class FaceUParamsResponse
