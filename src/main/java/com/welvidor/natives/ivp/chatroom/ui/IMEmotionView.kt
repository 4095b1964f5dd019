/*
 * Collects the emotion art once, by reflection over the R.drawable fields. It sorts them by field
 * name and pairs each token with its resource id. The pager adapter builds each page on demand as
 * a GridLayout over its slice of that list. The listener is optional; taps made before
 * setEmotionListener do nothing.
 */
package com.welvidor.natives.ivp.chatroom.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.viewpager.widget.PagerAdapter
import app.databinding.IvpCommonRoomEmotionItemBinding
import app.databinding.ViewEmotionImBinding
import emoji.EmojiListener

/**
 * The chat's emotion panel (R.layout.view_emotion_im): the standard emotions, the app's art named
 * "emotion_<name>", in pages of [PAGE_SIZE] over a ViewFlow with its page dots. A tap hands the
 * emotion's token "[name]" to the listener to put into the typed text; a long press sends it on its
 * own.
 */
class IMEmotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding = ViewEmotionImBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: EmojiListener? = null

    /**
     * getInt(null) reads each static resource id. Sorting by name fixes the order; for example,
     * emotion_smile becomes the token "[smile]".
     */
    private val emotions: List<Pair<String, Int>> = com.welvidor.natives.ivp.R.drawable::class.java.fields
        .filter { it.name.startsWith(PREFIX) }
        .sortedBy { it.name }
        .map { "[" + it.name.removePrefix(PREFIX) + "]" to it.getInt(null) }

    init {
        // The adapter must be set before setFlowIndicator, which reads adapter?.count; without it
        // the indicator would get a count of 0.
        binding.viewFlowEmotion.adapter = PageAdapter()
        binding.viewFlowEmotion.setFlowIndicator(binding.indicatorEmotion)
        binding.btnEmotionStandard.isSelected = true
    }

    fun setEmotionListener(listener: EmojiListener) {
        this.listener = listener
    }

    private fun page(position: Int): View = GridLayout(context).apply {
        columnCount = COLUMNS
        // Cells are square and sized from the screen width, not the view's; for example, 1080 px
        // gives 154 px cells.
        val side = resources.displayMetrics.widthPixels / COLUMNS
        // Page p takes items p*21 up to p*21+20. For example, with 50 emotions page 2 holds items
        // 42 to 49, only 8 cells.
        emotions.drop(position * PAGE_SIZE).take(PAGE_SIZE).forEach { (token, art) ->
            val item = IvpCommonRoomEmotionItemBinding.inflate(LayoutInflater.from(context), this, false)
            item.emotionImage.setImageResource(art)
            item.emotionImage.contentDescription = token
            item.root.setOnClickListener { listener?.onInsert(token) }
            // Returning true consumes the long press, so no click follows it.
            item.root.setOnLongClickListener {
                listener?.onSend(token)
                true
            }
            addView(item.root, ViewGroup.LayoutParams(side, side))
        }
    }

    private inner class PageAdapter : PagerAdapter() {
        /**
         * This is a ceiling division: 50 emotions give (50+20)/21 = 3 pages, and an empty list
         * gives 0.
         */
        override fun getCount() = (emotions.size + PAGE_SIZE - 1) / PAGE_SIZE

        /**
         * instantiateItem returns the page view itself as its key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            page(position).also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
            container.removeView(item as View)
    }

    private companion object {
        const val PREFIX = "emotion_"
        const val COLUMNS = 7
        const val PAGE_SIZE = 21
    }
}
