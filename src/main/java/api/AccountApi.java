/*
 * Account-side entry points for the open/open.do endpoint. Each request method turns a parameter
 * map into a JSON body with buildRequestBody and sends it through one shared OpenApiService2, with
 * the caller's acid as the ACID query value. The result then goes to wrapObservable. getService
 * builds that service lazily on first use and resetService replaces it, so a later change to
 * ChatInitializer's base URL applies only after a reset. wrapObservable adds the
 * ResponseTransformer map and io/main-thread scheduling, and records the latest wrapped stream in
 * accountObservable.
 */
package api;

import app.util.ChatConfigProvider;
import app.util.ChatInitializer;
import app.network.NetworkClient;

import com.welvidor.natives.ivp.common.bean.response.ChargeTypeResponseBean;
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse;

import okhttp3.RequestBody;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;

public class AccountApi extends BaseApi {

    /**
     * Shared by every request method in this class; null until the first getService or
     * resetService call.
     */
    public static OpenApiService2 accountService;
    /**
     * Overwritten by each wrapObservable call, so it holds only the most recently wrapped request,
     * not one per caller.
     */
    public static Observable accountObservable;

    public static Observable getUserProfile(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postOpenLegacy(acid, body));
    }

    public static Observable getWalletDetail(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postOpenAction(acid, body));
    }

    public static Observable getTeenagerMode(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postTeenagerMode(acid, body));
    }

    public static Observable getOpenResult(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postOpenResult(acid, body));
    }

    public static Observable<QueryCurrencyResponse> getCurrencyBalance(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postCurrencyQuery(acid, body));
    }

    public static Observable getAccountInfo(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postOneKeyLogin(acid, body));
    }

    /** The balance query under the name most callers use; it is {@link #getCurrencyBalance}. */
    public static Observable<QueryCurrencyResponse> queryCurrency(HashMap data, int acid) {
        return getCurrencyBalance(data, acid);
    }

    public static Observable<ChargeTypeResponseBean> getChargeTypes(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postChargeTypes(acid, body));
    }

    public static Observable getMedalInfo(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        // Posts through postGiftDetail, whose declared payload is FoundGiftDetailResponseBean;
        // which action the server runs comes from acid and the map, not from this method's name.
        return wrapObservable(getService().postGiftDetail(acid, body));
    }

    public static Observable getAccountStatus(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postShareWithdrawInfo(acid, body));
    }

    public static Observable getSettings(HashMap data, int acid) {
        RequestBody body = buildRequestBody(data);
        return wrapObservable(getService().postOpenResponseRaw(acid, body));
    }

    public static OpenApiService2 getService() {
        // Runs on every call, before the null check, so it runs even when the cached service is
        // returned; resetService does not make this call.
        ChatInitializer.init(ChatConfigProvider.get());

        // Created lazily and without synchronisation; the cached service keeps the base URL that
        // was read when it was built.
        if (null == accountService) {
            accountService = new NetworkClient.Builder(getSharedConverter()).
                    enableCache().
                    baseUrl(ChatInitializer.getBaseUrl()).
                    enableLogging().build();
        }

        return accountService;
    }

    public static Observable wrapObservable(Observable observable) {
        // Only withCache is set, so the chain is map(ResponseTransformer), then subscribeOn(io),
        // then observeOn(main thread), with no retryWhen or timeout step.
        Observable wrapped = new RequestBuilder(observable).enableCache().build();
        accountObservable = wrapped;
        return wrapped;
    }

    /**
     * Builds a new service unconditionally from the current base URL; streams created before the
     * reset keep using the old service.
     */
    public static void resetService() {
        accountService = new NetworkClient.Builder(getSharedConverter()).
                enableCache().
                baseUrl(ChatInitializer.getBaseUrl()).
                enableLogging().build();
    }

}
