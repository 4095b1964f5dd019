package updatelistener

/**
 * Told when the update dialog goes away, so the start can go on (optional update) or stop
 * (forced update).
 */
fun interface UpdateListener {
    fun onDismiss()
}
