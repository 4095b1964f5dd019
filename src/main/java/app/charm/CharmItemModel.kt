/*
 * One charm-raising entry: a drawable resource id, a title and a description.
 */
package app.charm

data class CharmItemModel(
    val icon: Int,
    val title: String,
    val desc: String,
)
