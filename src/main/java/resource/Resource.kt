package resource

/**
 * A one-shot value handed from a view model to its screen through LiveData: the screen acts on
 * it once (getContentIfNotHandled), while [data] stays readable.
 */
open class Resource<out T>(val data: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the value the first time only; later calls (for example after a configuration
     * change re-delivers the same LiveData value) return null.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return data
    }
}
