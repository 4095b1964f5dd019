package app.transformer

import app.retry.ResponseTransformer
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/**
 * Unwraps a [ResponseInfo] stream as [ResponseTransformer] does (a failed code fails the stream)
 * and hands the data to the observer on the main thread.
 */
class SchedulerTransformer<T : Any> : ResponseTransformer<T>() {
    override fun apply(upstream: Observable<ResponseInfo<T>>): ObservableSource<T> =
        upstream.map(this).observeOn(AndroidSchedulers.mainThread())
}
