package app.retry

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.http.ApiException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.functions.Function
import org.json.JSONObject

/**
 * Unwraps a [ResponseInfo]: a success code passes its data on, any other code fails the stream
 * with an [ApiException] carrying the backend's code and message. Usable as a flatMap function
 * or through compose.
 *
 * The open/open.do actions answer 200 on success, the REST routes 100000. Untyped data (a JSON
 * object that Gson read into a map) is handed on as a JSONObject, the type the ACID callers read.
 */
open class ResponseTransformer<T : Any> :
    Function<ResponseInfo<T>, ObservableSource<T>>,
    ObservableTransformer<ResponseInfo<T>, T> {

    override fun apply(response: ResponseInfo<T>): ObservableSource<T> {
        if (!isSuccess(response.code)) {
            return Observable.error(ApiException(response.code, response.message))
        }
        val data = response.data ?: return onEmptyData()
        @Suppress("UNCHECKED_CAST")
        return Observable.just(toJsonIfMap(data) as T)
    }

    override fun apply(upstream: Observable<ResponseInfo<T>>): ObservableSource<T> =
        upstream.flatMap(this)

    /** A success without data: nothing to hand on, so the stream just completes. */
    protected open fun onEmptyData(): ObservableSource<T> = Observable.empty()

    companion object {
        const val ACTION_SUCCESS = 200
        const val REST_SUCCESS = 100000

        // Whole numbers stay whole (200, not 200.0) when a map is written back as JSON.
        private val gson: Gson = GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()

        @JvmStatic
        fun isSuccess(code: Int) = code == ACTION_SUCCESS || code == REST_SUCCESS

        @JvmStatic
        fun toJsonIfMap(data: Any): Any =
            if (data is Map<*, *>) JSONObject(gson.toJson(data)) else data
    }
}
