/*
 * Uploads one file as multipart to an upload server whose address is given per call. uploadFile
 * builds headers with the user id and a fresh request id, gets a service for that URL from
 * getUploadService, and wraps the call in a RequestBuilder with no flags set. Only io subscription
 * and main-thread delivery apply to the upload. The service is cached between uploads until
 * resetClient marks it stale.
 */
package api;

import app.common.Logger;
import app.network.NetworkClient;
import app.social.UserStore;
import app.util.RequestIds;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;

public class UploadApi extends BaseApi {

    public static OpenApiService2 uploadService;
    public static Observable uploadObservable;

    public static OpenApiService2 getUploadService(HashMap headers, String uploadUrl) {
        // headers and uploadUrl take effect only when a service is built here and are ignored
        // while the cached one is reused; call resetClient before an upload that needs new values.
        if (null == uploadService || clientStale) {
            uploadService = new NetworkClient.Builder(getSharedConverter()).
                    baseUrl(uploadUrl).
                    headers(headers).
                    enableCache().build();
            clientStale = false;
        }
        return uploadService;
    }

    public static Observable wrapObservable(Observable observable) {
        Observable wrapped = new RequestBuilder(observable).build();
        uploadObservable = wrapped;
        return wrapped;
    }

    public static void resetClient() {
        clientStale = true;
    }

    public static boolean clientStale;

    public static Observable uploadFile(int type, String url, String fileDescription, File file) {
        // MediaType.parse returns null for a string it can't parse, and the log line runs only
        // when parsing succeeded.
        MediaType mediaType = MediaType.parse("multipart/form-data");
        if (mediaType != null) {
            Logger.i(mediaType.toString());
        }
        RequestBody fileRequestBody = RequestBody.create(mediaType, file);
        HashMap headers = new HashMap<>();
        headers.put("userId", UserStore.getUid());
        headers.put("requeststamp", RequestIds.generateRequestId());

        // Retrofit requires a base URL ending in /, so a url ending in /upload becomes /upload/
        // before the service is built.
        OpenApiService2 apiService = getUploadService(headers, url.concat("/"));
        Observable observable = apiService.uploadImage(type, fileDescription, fileRequestBody);
        return wrapObservable(observable);
    }

}
