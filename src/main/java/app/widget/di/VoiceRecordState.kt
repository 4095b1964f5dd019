package app.widget.di

/** The steps of a hold-to-record voice message: pressed, finger moving, released or cancelled. */
enum class VoiceRecordState {
    START,
    RECORDING,
    END,
}
