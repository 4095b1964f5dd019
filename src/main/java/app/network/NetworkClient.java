package app.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.OpenApiService2;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the open/open.do actions (RoomApi, AccountApi, UploadApi). The {@link Builder}
 * makes an {@link OpenApiService2} on a given base URL; the shared instance hands the streams
 * those wrappers build to the caller's observer.
 */
public class NetworkClient {

    public static final NetworkClient instance = new NetworkClient();

    public static NetworkClient getInstance() {
        return instance;
    }

    public static NetworkClient client() {
        return instance;
    }

    public static NetworkClient service() {
        return instance;
    }

    public static NetworkClient create() {
        return instance;
    }

    public static NetworkClient get() {
        return instance;
    }

    /**
     * Hands a request stream on. The stream already carries its schedulers
     * (BaseApi.RequestBuilder), so nothing more is added here.
     */
    @SuppressWarnings("rawtypes")
    public Observable request(Observable observable) {
        return observable;
    }

    @SuppressWarnings("rawtypes")
    public Observable schedule(Observable observable) {
        return request(observable);
    }

    @SuppressWarnings("rawtypes")
    public Observable execute(Observable observable) {
        return request(observable);
    }

    @SuppressWarnings("rawtypes")
    public Observable call(Observable observable) {
        return request(observable);
    }

    /**
     * Builds the Retrofit service of the open/open.do actions on the shared OkHttp client.
     */
    public static class Builder {
        private final OkHttpClient client;
        private String baseUrl;
        private Map<String, String> headers = new HashMap<>();
        private boolean cache;
        private boolean logging;

        public Builder(OkHttpClient client) {
            this.client = client;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Headers sent with every request of the service (e.g. userId and requeststamp). */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public Builder headers(Map headers) {
            this.headers = new HashMap<>();
            if (headers != null) {
                for (Object e : headers.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    this.headers.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        /**
         * Keeps the HTTP cache of the shared client for this service. The actions are POSTs, which
         * no HTTP cache stores, so this changes nothing for them.
         */
        public Builder enableCache() {
            cache = true;
            return this;
        }

        /** Logs each request line and the status it got. */
        public Builder enableLogging() {
            logging = true;
            return this;
        }

        public OpenApiService2 build() {
            OkHttpClient.Builder builder = client.newBuilder();
            final Map<String, String> fixedHeaders = headers;
            if (!fixedHeaders.isEmpty()) {
                builder.addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> entry : fixedHeaders.entrySet()) {
                        request.header(entry.getKey(), entry.getValue());
                    }
                    return chain.proceed(request.build());
                });
            }
            if (logging) {
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    android.util.Log.d("NetworkClient", "--> " + request.method() + " " + request.url());
                    okhttp3.Response response = chain.proceed(request);
                    android.util.Log.d("NetworkClient", "<-- " + response.code() + " " + request.url());
                    return response;
                });
            }
            if (!cache) {
                builder.cache(null);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(new JsonObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            return retrofit.create(OpenApiService2.class);
        }
    }

    /**
     * Reads an answer declared as Object (or JSONObject) into an org.json JSONObject, the type the
     * ACID callers read with optInt/optString. Typed answers go on to Gson.
     */
    static final class JsonObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            if (type != Object.class && type != JSONObject.class) {
                return null;
            }
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    throw new IOException("not a JSON object", e);
                } finally {
                    body.close();
                }
            };
        }
    }
}
