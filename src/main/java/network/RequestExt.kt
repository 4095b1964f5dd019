package network

import app.network.handleError
import app.network.requestDataDefault
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo

/** Runs a backend call and wraps its answer: code 100000 is success, the data handed on. */
suspend fun <T> executeRequest(request: suspend () -> ResponseInfo<T>): HttpResult<T> =
    requestDataDefault(request)

/** Runs block with the data of a successful result; other results are dropped. */
inline fun <T> HttpResult<T>.onSuccess(block: (T) -> Unit): HttpResult<T> {
    if (this is HttpResult.Success) block(data)
    return this
}

/** Runs block with the data of a successful result; any other result is shown as handleError does. */
inline fun <T> HttpResult<T>.onResult(block: (T) -> Unit): HttpResult<T> {
    if (this is HttpResult.Success) block(data) else showFailure(this)
    return this
}

/** Shows a failed result to the user (toast by code or cause). */
fun <T> showFailure(result: HttpResult<T>) = handleError(result)
