package api;

/**
 * The request observer under the name this package's callers import; it is
 * {@link app.network.ApiObserver}.
 */
public abstract class ApiObserver<T> extends app.network.ApiObserver<T> {
}
