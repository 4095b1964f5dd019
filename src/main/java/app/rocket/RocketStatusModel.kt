package app.rocket

/**
 * Holds one tile: status is the value text such as "3/5", and title is its label.
 */
data class RocketStatusModel(
    val status: String,
    val title: String,
)
