/*
 * Room-side requests go through this class's own lazily built OpenApiService2, which reads
 * ChatInitializer's base URL. Each request is wrapped by one of three RequestBuilder presets that
 * differ only in the flags they set. Every preset stores its result in roomObservable, so that
 * field holds only the latest request.
 */
package api;

import app.network.NetworkClient;
import app.util.ChatInitializer;

import okhttp3.RequestBody;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;

public class RoomApi extends BaseApi {

    public static OpenApiService2 roomService;
    public static Observable roomObservable;

    public static OpenApiService2 getService() {
        // Unlike AccountApi.getService, no ChatInitializer.init call comes first, so the base URL
        // used is whatever ChatInitializer holds at this moment.
        if (null == roomService) {
            roomService = new NetworkClient.Builder(getSharedConverter()).
                    enableCache().
                    baseUrl(ChatInitializer.getBaseUrl()).
                    enableLogging().build();
        }
        return roomService;
    }

    public static Observable wrapDefault(Observable observable) {
        // Sets only logging, giving retryWhen(LoggingHandler) followed by the default io and
        // main-thread schedulers.
        Observable wrapped = new RequestBuilder(observable).enableLogging().build();
        roomObservable = wrapped;
        return wrapped;
    }

    public static Observable wrapWithAuth(Observable observable) {
        // Adds the ResponseTransformer map before the LoggingHandler retryWhen, so errors from the
        // transform reach that retryWhen.
        Observable wrapped = new RequestBuilder(observable).enableCache().enableLogging().build();
        roomObservable = wrapped;
        return wrapped;
    }

    public static Observable wrapWithRetry(Observable observable) {
        // Sets logging and timeout but not withRetry, giving retryWhen(LoggingHandler) then
        // map(TimeoutTransformer); an error thrown by TimeoutTransformer comes after the retryWhen
        // and is not handled by it.
        Observable wrapped = new RequestBuilder(observable).enableLogging().enableTimeout().build();
        roomObservable = wrapped;
        return wrapped;
    }

    public static Observable sendRequest(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapDefault(getService().postOpenObjectAlt(acid, body));
    }

    public static Observable<Object> sendRequestForObject(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        // Calls the same service method as sendRequest; the two differ only in the wrapper
        // applied.
        return wrapWithRetry(getService().postOpenObjectAlt(acid, body));
    }

    public static Observable<Object> sendAuthenticatedRequest(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapWithAuth(getService().postOpenLegacy(acid, body));
    }

    public static void resetService() {
        roomService = new NetworkClient.Builder(getSharedConverter()).
                enableCache().
                baseUrl(ChatInitializer.getBaseUrl()).
                enableLogging().build();
    }

    public static Observable sendRequestWithAuth(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapWithAuth(getService().postOpenResponse(acid, body));
    }

}
