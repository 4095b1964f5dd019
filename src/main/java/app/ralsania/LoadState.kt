/*
 * Lists the three states a loading operation can be in.
 */
package app.ralsania

enum class LoadState {
    DONE,
    LOADING,
    ERROR,
}
