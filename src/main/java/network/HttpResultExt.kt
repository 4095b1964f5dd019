package network

import app.network.handleError
import com.welvidor.natives.ivp.common.bean.HttpResult

/**
 * Runs onSuccess with a successful result; any other result is reported to the user the way
 * handleError does.
 */
inline fun <R> HttpResult<R>.ifSuccessOrHandleError(onSuccess: (HttpResult.Success<R>) -> Unit) {
    if (this is HttpResult.Success) {
        onSuccess(this)
    } else {
        handleError(this)
    }
}

/** Runs onSuccess with a successful result; any other result is dropped. */
inline fun <R> HttpResult<R>.ifSuccess(onSuccess: (HttpResult.Success<R>) -> Unit) {
    if (this is HttpResult.Success) {
        onSuccess(this)
    }
}

/** Reports a result that is not a success to the user, the way handleError does. */
fun <R> HttpResult<R>.handleError() = handleError(this)
