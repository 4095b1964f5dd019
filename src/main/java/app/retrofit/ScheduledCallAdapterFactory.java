package app.retrofit;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import wx.b0_2;

public class ScheduledCallAdapterFactory extends CallAdapter.Factory {

    @Override
    @Nullable
    @SuppressWarnings("rawtypes")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit try the next adapter factory for return types other than
        // b0_2.
        if (getRawType(returnType) != b0_2.class) {
            return null;
        }
        // nextCallAdapter skips this factory, so the lookup cannot recurse back here; a4 is
        // applied to whatever the delegate returns.
        CallAdapter delegate = retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, b0_2<?>>() {
            @SuppressWarnings("unchecked")
            @Override
            public b0_2<?> adapt(Call<Object> call) {
                return ((b0_2<Object>) delegate.adapt(call))
                        .a4(zx.a_2.c());
            }

            @Override
            public Type responseType() {
                // Keeps the delegate's body type, so converter selection is unchanged by this
                // wrapper.
                return delegate.responseType();
            }
        };
    }
}
