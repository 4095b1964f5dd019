/*
 * Checks whether an index lies within 0 until size; the two functions always give opposite
 * answers.
 */
package app.common

fun List<*>.isOutOfBounds(position: Int): Boolean {
    return position < 0 || position >= size
}

fun List<*>.isInBounds(position: Int): Boolean {
    return position in 0 until size
}
