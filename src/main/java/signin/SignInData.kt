/*
 * Holds the signed-day count, the member flag and the per-day models.
 */
package signin

data class SignInData(
    val signedDays: Int,
    val member: Boolean,
    val list: ArrayList<SignInModel>
)
