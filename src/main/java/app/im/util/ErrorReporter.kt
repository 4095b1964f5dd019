/*
 * Sends a type and reason report through ServiceProvider.mobileService.report as a fire-and-forget
 * request.
 */
package app.im.util

import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.ResponseTransformer

object ErrorReporter {
    @JvmStatic
    fun reportError(type: String, detail: String) {
        val params = HashMap<String, Any>()
        params["type"] = type
        params["reason"] = detail
        ServiceProvider.mobileService.report(10000, ServiceProvider.createRequestBody(params))
            .compose(ResponseTransformer())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(o: Any) {}
                // Results and failures are both ignored, so callers never learn whether the report
                // arrived.
                override fun onError(e: Throwable) {}
            })
    }
}
