/*
 * Carries the id of a state whose comment was deleted.
 */
package app.statedetail.di

data class DeleteCommentEvent(
    val stateId: Int
)
