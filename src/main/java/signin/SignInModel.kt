package signin

/**
 * DOC：签到Item
 */
data class SignInModel(
    var day: Int,
    var amount: Int,
    var selected: Boolean = false,
)
