package app.call

/**
 * Where a 1:1 call screen stands: the caller waits ([CALLING]), an invited call is being joined
 * ([INVITING]), the callee is being rung ([ANSWERING]), or both sides talk ([CHATTING]).
 */
enum class CallState {
    CALLING,
    INVITING,
    ANSWERING,
    CHATTING,
}
