/*
 * Event object carrying an integer identity code that stays mutable after construction.
 */
package app.social

data class OnGetIdentityEvent(var identity: Int)
