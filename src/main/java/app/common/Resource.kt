package app.common

/**
 * A one-shot value for LiveData: an observer takes the content once, and later reads (after a
 * rotation, say) get null.
 */
class Resource<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    /** The same one-shot read as [getContentIfNotHandled]. */
    fun getContent(): T? = getContentIfNotHandled()
}
