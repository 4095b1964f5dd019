package app.retrofit;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import io.reactivex.rxjava3.core.Observable;

public class ScheduledCallAdapterFactory extends CallAdapter.Factory {

    @Override
    @Nullable
    @SuppressWarnings("rawtypes")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit try the next adapter factory for return types other than
        // Observable.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // nextCallAdapter skips this factory, so the lookup cannot recurse back here; observeOn is
        // applied to whatever the delegate returns.
        CallAdapter delegate = retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Observable<?>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Observable<?> adapt(Call<Object> call) {
                return ((Observable<Object>) delegate.adapt(call))
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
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
