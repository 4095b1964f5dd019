package app.audiocall

/**
 * Carries no data; only its type signals the event.
 */
class AnswerSucceededEvent {
    override fun toString(): String {
        return "AnswerDirectCallWhenMatching()"
    }
}
