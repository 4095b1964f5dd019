/*
 * Turns suspend calls that return a ResponseInfo into an HttpResult, and turns results that are
 * not Success into toasts and log lines. The request wrappers call the request once and compare
 * its code with a success code, 200 or 100000 depending on the wrapper. They return Success,
 * Failure with the server's code and message, or Error wrapping any thrown exception other than
 * CancellationException. handleError then maps a Failure by its code or message, and an Error by
 * the deepest cause in its exception chain.
 */
package app.network

import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.http.ApiException
import com.welvidor.natives.ivp.sdk.R
import app.common.Logger
import app.common.LogUtil
import app.common.ToastUtils
import app.common.AppContext
import app.connectivity.NetworkUtil
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Success matches neither branch, so it shows nothing; only Failure and Error produce a toast or a
 * log line.
 */
fun <T> handleError(result: HttpResult<T>) {
    // 1. 业务错误消息处理
    if (result is HttpResult.Failure) {
        when (result.code) {
            // Codes 401, 10032 and 10254 share one toast; any code not listed falls to the else
            // branch, which logs the code and shows a toast based on the server message.
            401, 10032, 10254 ->
                ToastUtils.show(R.string.imi_toast_common_session_error)

            10011 ->
                ToastUtils.show(R.string.imi_register_error_msg)

            10013 ->
                ToastUtils.show(R.string.imi_login_register_input_nick_error)

            10431 -> ToastUtils.show(R.string.imi_const_tip_charge)
            10021 -> ToastUtils.show(R.string.imi_login_input_mail_error)
            10022 -> ToastUtils.show(R.string.imi_login_input_pswd_error)

            else -> {
                Logger.e("error code: ${result.code}")
                // An empty message shows the generic network-error toast. A message containing
                // either system-error phrase shows the server-error toast instead of its raw text.
                // Any other message is shown as it is.
                result.message.run {
                    when {
                        isEmpty() -> ToastUtils.show(R.string.imi_toast_common_net_error)
                        contains("系统错误") || contains("系统异常") -> ToastUtils.show(R.string.imi_toast_common_server_error)
                        else -> ToastUtils.showText(this)
                    }
                }
            }
        }
    }

    // 2. 运行时错误消息处理
    if (result is HttpResult.Error) {
        Logger.e("Http error: ${result.exception}")
        // Matching uses the deepest cause. For example,
        // Error(RuntimeException(IOException(UnknownHostException))) is handled as
        // UnknownHostException. An exception with no cause is matched as itself.
        var cause: Throwable? = result.exception
        while (cause?.cause != null) {
            cause = cause.cause
        }
        when (cause) {
            is HttpException -> if (cause.message.isNullOrEmpty()) {
                ToastUtils.show(R.string.imi_toast_common_net_error)
            } else {
                ToastUtils.showText(cause.message)
            }

            is ApiException, is JSONException, is ParseException -> ToastUtils.show(R.string.imi_toast_common_parse_error)
            is UnknownHostException -> {
                // A network type of 0 shows the network-error toast; any other type means the
                // device has a connection but the host could not be resolved.
                if (NetworkUtil.getNetworkType(AppContext.getApp()) == 0) {
                    ToastUtils.show(R.string.imi_toast_common_net_error)
                } else {
                    // 说明和服务器的网络不OK，但是能上网
                    ToastUtils.show(R.string.imi_toast_common_server_error)
                }
            }
            is SocketTimeoutException -> {
                // Timeouts show a toast only when LogUtil.isDebug() is true; otherwise only the
                // log line above records them.
                if (LogUtil.isDebug()) {
                    ToastUtils.show(R.string.imi_toast_common_net_timeout)
                }
            }
            is NullPointerException -> {
                // No toast is shown here; the message is logged only when logging is enabled and
                // the message is not null.
                cause.printStackTrace()
                if (LogUtil.isLoggable() && cause.message != null) {
                    LogUtil.e(cause.message)
                }
            }
            else -> {
                // cause can be null here only if the Error held a null exception; the safe call
                // keeps this branch from throwing in that case.
                cause?.printStackTrace()
                ToastUtils.show(R.string.imi_toast_common_net_error)
            }
        }
    }
}

/**
 * Uses 100000 as the success code and returns the whole ResponseInfo, not just its data.
 */
suspend inline fun <T> requestResponse(noinline request: suspend () -> ResponseInfo<T>) =
    requestResponseWithCode<T>(request, 100000)

/**
 * A code equal to successCode gives Success with the whole ResponseInfo; any other code gives
 * Failure(code, message). For example, with successCode 100000, a response whose code is 200
 * becomes a Failure.
 */
suspend fun <T> requestResponseWithCode(
    request: suspend () -> ResponseInfo<T>,
    successCode: Int
): HttpResult<ResponseInfo<T>> {
    // CancellationException is rethrown so cancellation propagates; other exceptions return Error.
    return try {
        request().run {
            if (this.code == successCode) {
                HttpResult.Success(this)
            } else {
                HttpResult.Failure(code, message)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        HttpResult.Error(e)
    }
}

/**
 * Uses 200 as the success code, while requestDataDefault uses 100000; both return only the data
 * field on success.
 */
suspend inline fun <T> requestData(noinline request: suspend () -> ResponseInfo<T>) =
    requestDataWithCode(request, 200)

suspend inline fun <T> requestDataDefault(noinline request: suspend () -> ResponseInfo<T>) =
    requestDataWithCode(request, 100000)

/**
 * Same flow as requestResponseWithCode, but Success carries only data, so the rest of the
 * ResponseInfo is dropped. Failure still keeps the code and message.
 */
suspend fun <T> requestDataWithCode(
    request: suspend () -> ResponseInfo<T>,
    successCode: Int
): HttpResult<T> {
    return try {
        request().run {
            if (this.code == successCode) {
                HttpResult.Success(data)
            } else {
                HttpResult.Failure(code, message)
            }
        }
    } catch (e: CancellationException) {
        // This catch must come before the general Exception catch; otherwise coroutine
        // cancellation would be turned into an Error result.
        throw e
    } catch (e: Exception) {
        HttpResult.Error(e)
    }
}
