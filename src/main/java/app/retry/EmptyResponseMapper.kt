package app.retry

/**
 * A [ResponseTransformer] for answers whose data may be empty: a success without data still
 * reaches the observer, as a plain object, so that actions like follow, delete or report that
 * answer with no payload are told of their success.
 */
class EmptyResponseMapper<T : Any> : ResponseTransformer<T>() {
    override fun onEmptyData(): Any = Any()
}
