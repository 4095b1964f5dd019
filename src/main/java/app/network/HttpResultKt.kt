/*
 * Runs the receiver lambda only when the HttpResult is Success; ifSuccessOrHandleError sends every
 * Failure or Error result to handleError instead.
 */
package app.network

import com.welvidor.natives.ivp.common.bean.HttpResult

inline fun <R> ifSuccess(result: HttpResult<R>, onSuccess: HttpResult.Success<R>.() -> Unit) {
    if (result is HttpResult.Success) {
        onSuccess(result)
    }
}

inline fun <R> ifSuccessOrHandleError(
    result: HttpResult<R>,
    noinline onSuccess: (HttpResult.Success<R>.() -> Unit)? = null
) {
    if (result is HttpResult.Success) {
        onSuccess?.invoke(result)
    } else {
        handleError(result)
    }
}
