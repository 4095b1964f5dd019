/*
 * Pairs a url string with an integer time; both properties are reassignable vars.
 */
package com.welvidor.ivp.core.api.model

data class SocialAudioBean(var url: String, var time: Int)
