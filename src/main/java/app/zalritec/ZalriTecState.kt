/*
 * Mutable holder for age, height, occupation and invitation code, with zero or empty defaults.
 */
package app.zalritec

data class ZalriTecState(
    var age: Int = 0,
    var height: Int = 0,
    var occupation: String = "",
    var invitationCode: String = "",
)
