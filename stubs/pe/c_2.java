package pe;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP inspection interceptor of an outside SDK that no registry serves, known to
 * the app only by its shrunk name pe.c_2 with the builder pe.c_2.a_2(context).a(enabled).b().
 * It logs each request line and the status it got while enabled; it changes no request.
 */
public class c_2 implements Interceptor {
    private final boolean enabled;

    c_2(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (enabled) {
            Log.d("HttpInspector", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }

    /** The builder: a_2(context), a(enabled), b() builds. */
    public static class a_2 {
        private boolean enabled;

        public a_2(Context context) {
        }

        public a_2 a(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public c_2 b() {
            return new c_2(enabled);
        }
    }
}
