package event

/** A bottom tab of the main page was selected; index is its pager position. */
data class TabSelectedEvent(val index: Int)
