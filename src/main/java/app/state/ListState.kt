package app.state

/** Where a paged list stands: a load is running, or the list holds what it will show. */
enum class ListState {
    LOADING,
    FINISHED,
}
