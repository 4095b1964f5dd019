/*
 * Two call modes, each carrying an integer code fixed per constant.
 */
package app.di

enum class CallMode(var code: Int) {
    CALLING(0),
    HOST_KEEP_ALIVE(1),
}
