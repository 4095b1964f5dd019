package app.network;

import com.welvidor.natives.ivp.common.bean.HttpResult;
import com.welvidor.natives.ivp.common.http.ApiException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The observer of a backend request. The caller handles the answer in {@link #onNext}; a failure
 * is shown to the user the way {@code handleError} does: a business failure (an
 * {@link ApiException}) goes to {@link #onResultError}, which toasts by its code, and any other
 * error (no connection, a timeout, an unreadable answer) toasts by its cause.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onResultError((ApiException) e);
        } else {
            Exception exception = e instanceof Exception ? (Exception) e : new RuntimeException(e);
            RequestHelperKt.handleError(new HttpResult.Error(exception));
        }
    }

    /** A business failure: the backend's code and message. */
    public void onResultError(ApiException e) {
        if (e == null) {
            return;
        }
        RequestHelperKt.handleError(new HttpResult.Failure(e.getCode(), String.valueOf(e.getMessage())));
        // The session codes that handleError reports as a lost session also ask for a new login.
        int code = e.getCode();
        if (code == 401 || code == 10032 || code == 10254) {
            onNeedLogin();
        }
    }

    /** The session is gone and the user has to log in again; nothing by default. */
    public void onNeedLogin() {
    }

    @Override
    public void onComplete() {
    }

    /** Stops listening: the answer, if it still comes, is dropped. */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
