package com.welvidor.natives.ivp.common.bean.response

/**
 * The typed answer of an open/open.do action (api.OpenApiService2); no caller reads a field of it.
 */
class ShareWithdrawInfoResponse
