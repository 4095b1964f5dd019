/*
 * Models a request outcome: data on success, a code and message on failure, or an exception.
 */
package com.welvidor.natives.ivp.common.bean

sealed class HttpResult<out R> {
    data class Success<T>(val data: T) : HttpResult<T>()
    data class Failure(val code: Int, val message: String) : HttpResult<Nothing>()
    data class Error(val exception: Exception) : HttpResult<Nothing>()
}
