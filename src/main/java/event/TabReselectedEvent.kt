package event

/** The bottom tab already selected was tapped again; index is its pager position. */
data class TabReselectedEvent(val index: Int)
