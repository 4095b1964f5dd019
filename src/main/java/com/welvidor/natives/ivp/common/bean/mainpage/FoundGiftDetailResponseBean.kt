package com.welvidor.natives.ivp.common.bean.mainpage

/**
 * The typed answer of the gift detail action (api.OpenApiService2.postGiftDetail); no caller reads
 * a field of it.
 */
class FoundGiftDetailResponseBean
