package com.welvidor.rongim.message

import android.view.View
import com.welvidor.rongim.R

/**
 * The chat bubble behind a message: the plain bubble below couple level 1, the couple bubble of
 * the sender's side from level 1 on. Rows are recycled, so every call sets one.
 */
fun showMessageBubble(container: View, level: Int, isFemale: Boolean) {
    container.setBackgroundResource(
        when {
            level <= 0 -> R.drawable.chat_bubble_default
            isFemale -> R.drawable.chat_bubble_couple_female
            else -> R.drawable.chat_bubble_couple_male
        }
    )
}
