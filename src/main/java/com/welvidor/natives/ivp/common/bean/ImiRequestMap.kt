package com.welvidor.natives.ivp.common.bean

/**
 * The parameter map that goes into an [ImiRequestBean] as its data.
 */
class ImiRequestMap : HashMap<String, Any>()
