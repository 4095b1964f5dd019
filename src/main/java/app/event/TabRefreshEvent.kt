package app.event

/** Asks the list of the current main-page tab to reload. */
class TabRefreshEvent
