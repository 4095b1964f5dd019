/*
 * Callbacks that a state row reports back to its host; most of them identify the row by adapter
 * position, while item clicks pass the RalsaNia itself.
 */
package app.ralsania

import com.welvidor.natives.ivp.ralsania.data.RalsaNia

interface RalsaNiaListener {
    fun onLikeChanged(position: Int, favourite: Int)
    fun onFollowChanged(position: Int, action: Int)
    fun onReplyClicked(position: Int, userId: String)
    fun onAvatarClicked(position: Int)
    fun onMoreClicked(position: Int)
    fun onItemClicked(state: RalsaNia)
    fun onDeleteClicked(position: Int)
}
