/*
 * One album photo: an integer id with url and minUrl strings, all mutable.
 */
package com.welvidor.ivp.core.api.model

data class CardProfilePhoto(
    var id: Int,
    var url: String,
    var minUrl: String
)
