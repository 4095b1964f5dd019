/*
 * Holds the title and detail text of a withdrawal tax notice.
 */
package withdraw

data class WithdrawTaxInfoModel(
    val title: String,
    val detail: String,
)
