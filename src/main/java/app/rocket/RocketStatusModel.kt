package app.rocket

/**
 * Holds one tile: title is the value text such as "3/5", and desc is its label.
 */
data class RocketStatusModel(
    val title: String,
    val desc: String,
)
