package api;

import app.device.DebugOnlyInterceptor;
import app.retry.LoggingHandler;
import app.retry.ResponseTransformer;
import app.retry.RetryHandler;
import app.retry.TimeoutTransformer;
import app.util.RequestIds;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.welvidor.natives.ivp.common.bean.ImiRequestBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class BaseApi {
    /**
     * A single client shared by every subclass's NetworkClient builder.
     */
    public static final OkHttpClient sharedConverter = new OkHttpClient();

    public static OkHttpClient getSharedConverter() {
        return sharedConverter;
    }

    public DebugOnlyInterceptor headerInterceptor = new DebugOnlyInterceptor();

    /**
     * Created on the first buildRequestBody call and reused after that. Both static fields start
     * out null.
     */
    public static Gson client;
    public static MediaType jsonMediaType;

    public static RequestBody buildRequestBody(HashMap<String, Object> para) {
        if (null == client) {
            client = new GsonBuilder().disableHtmlEscaping().create();
        }

        // Every body wraps the caller's map in an ImiRequestBean with a fresh request id, so two
        // calls with the same map still produce different JSON.
        ImiRequestBean bean = new ImiRequestBean();
        bean.setRequeststamp(RequestIds.generateRequestId());
        bean.setData(para);

        if (null == jsonMediaType) {
            jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        }
        return RequestBody.create(jsonMediaType, client.toJson(bean));
    }

    public static class RequestBuilder {

        public RequestBuilder(Observable source) {
            this.source = source;
        }

        public Observable source;
        public boolean withTimeout;
        public boolean withCache;
        public boolean withRetry;
        public boolean withLogging;
        public Scheduler subscribeScheduler;
        public Scheduler observeScheduler;

        /**
         * Transformers are applied in a fixed order: retry, cache, logging, timeout. The order in
         * which the enable methods were called has no effect.
         */
        public Observable build() {
            if (withRetry) {
                source = source.retryWhen(new RetryHandler());
            }
            if (withCache) source = source.flatMap(new ResponseTransformer<>());

            if (withLogging) source = source.retryWhen(new LoggingHandler());

            if (withTimeout) source = source.flatMap(new TimeoutTransformer());

            // With no scheduler set, work subscribes on the io scheduler and results arrive on the
            // Android main thread.
            if (subscribeScheduler != null) {
                source = source.subscribeOn(subscribeScheduler);
            } else {
                source = source.subscribeOn(Schedulers.io());
            }

            if (observeScheduler != null) {
                source = source.observeOn(observeScheduler);
            } else {
                source = source.observeOn(AndroidSchedulers.mainThread());
            }

            return source;
        }

        /**
         * The enable methods return this so they can be chained. The scheduler setters return
         * void, so call them separately, before build().
         */
        public RequestBuilder enableCache() {
            withCache = true;
            return this;
        }

        public RequestBuilder enableTimeout() {
            withTimeout = true;
            return this;
        }

        public RequestBuilder enableLogging() {
            withLogging = true;
            return this;
        }

        public RequestBuilder enableRetry() {
            withRetry = true;
            return this;
        }

        public void setObserveScheduler(Scheduler scheduler) {
            this.observeScheduler = scheduler;
        }

        public void setSubscribeScheduler(Scheduler scheduler) {
            this.subscribeScheduler = scheduler;
        }
    }
}
