/*
 * String key constants; the view model reads its saved arguments under two of them.
 */
package app.ralsania

object RalsaNiaKeys {
    const val KEY_STATE_LIST = "state_list"
    const val KEY_STATE_ITEM = "state_item"
    const val KEY_STATE_ID = "state_id"
    const val KEY_UPDATED_STATE = "updated_state"
}
