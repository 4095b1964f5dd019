package app.zalritec

/**
 * Has no entry for invitationCode, although ZalriTecState holds one.
 */
enum class ZalriTecField {
    AGE,
    HEIGHT,
    OCCUPATION,
}
