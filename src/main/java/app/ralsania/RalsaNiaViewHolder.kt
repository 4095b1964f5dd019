/*
 * Binds one social post (a RalsaNia) into a feed row and changes which parts show based on the
 * page type passed as listType. The views are looked up once when the holder is built. Each bind
 * call then sets visibility, text and click listeners again, so a recycled row carries little over
 * from its last item. Most taps go to RalsaNiaListener with the row position or the post and user
 * ids. Chat, the like list and the gallery viewer are started directly. On the detail page, a
 * CommentFragment is committed through the given FragmentManager in place of the inline comment
 * list.
 */
package app.ralsania

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FastClickGuard
import app.common.Logger
import app.common.MemberBadgeUtils
import app.common.TouchAreaExpander
import app.common.getBrandColor
import app.common.noFastClick
import app.im.util.ActivityStackManager
import app.profile.ProfileViewBinder
import app.statedetail.di.CommentListFragment as CommentFragment
import carbon.widget.ImageView
import com.bumptech.glide.Glide
import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.ivp.core.widget.NoTouchRecyclerView
import com.welvidor.ivp.core.widget.UserInfoChipGroup
import com.welvidor.natives.ivp.profile.GalleryPagerActivity
import com.welvidor.natives.ivp.profile.GalleryUiModel
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import com.welvidor.natives.ivp.statedetail.StateLikeListActivity
import com.welvidor.natives.ivp.widget.StateAudioPlayView
import xiyuan.yiqizhumeng.com.R

/**
 * Create instances through FACTORY.create so the row layout holds every id that the fields below
 * look up.
 */
class RalsaNiaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each field is found once per holder, not once per bind, so the inflated layout must contain
     * every one of these ids.
     */
    private val topTimeView: TextView = itemView.findViewById(R.id.item_state_time_top)
    private val userInfoGroup: Group = itemView.findViewById(R.id.user_info_group)
    private val avatarView: ImageView = itemView.findViewById(R.id.item_state_avatar)
    private val nicknameView: TextView = itemView.findViewById(R.id.item_state_nickname)
    private val statusView: TextView = itemView.findViewById(R.id.item_state_status)
    private val chatOrGreetButton: ImageButton = itemView.findViewById(R.id.chat_or_greet)
    private val mineAuthStatusView: TextView = itemView.findViewById(R.id.mine_auth_status)
    /**
     * This is the framework ImageView, not the carbon ImageView used for the avatar.
     */
    private val moreButton: android.widget.ImageView = itemView.findViewById(R.id.item_state_more)
    private val contentTextView: TextView = itemView.findViewById(R.id.item_state_text)
    private val voicePlayView: StateAudioPlayView = itemView.findViewById(R.id.voice_play_view)
    private val galleryList: NoTouchRecyclerView = itemView.findViewById(R.id.item_state_gallery_list)
    private val chipGroup: UserInfoChipGroup = itemView.findViewById(R.id.item_state_chip_group)
    private val timeView: TextView = itemView.findViewById(R.id.item_state_time)
    private val likeView: TextView = itemView.findViewById(R.id.item_state_like)
    private val commentView: TextView = itemView.findViewById(R.id.item_state_comment)

    /**
     * Wraps the like summary, the divider and the comments, and is hidden only when the post has
     * neither.
     */
    private val likeCommentDetailLayout: ConstraintLayout =
        itemView.findViewById(R.id.like_comment_detail_layout)
    private val likeDetailView: TextView = itemView.findViewById(R.id.like_detail)
    private val dividerView: View = itemView.findViewById(R.id.divider)
    private val moreLikeView: TextView = itemView.findViewById(R.id.more_like)
    private val commentList: RecyclerView = itemView.findViewById(R.id.comment_list)
    private val moreCommentView: TextView = itemView.findViewById(R.id.more_comment)
    private val wxGiftIconView: android.widget.ImageView = itemView.findViewById(R.id.wx_gift_icon)

    /**
     * A null item returns without touching any view, so the row keeps whatever the previous bind
     * set. The position is captured in several click lambdas, and fm is used only on the detail
     * page.
     */
    @SuppressLint("SetTextI18n")
    fun bind(
        position: Int,
        item: RalsaNia?,
        listType: String,
        listener: RalsaNiaListener?,
        fm: FragmentManager
    ) {
        if (item != null) {
            Logger.i("$position $item")
            // Flags come from comparing listType to enum names. Any other string leaves all three
            // false, so the user info group shows and the top time is hidden.
            val isUserPage = listType == SocialPageType.USER.name
            val isMinePage = listType == SocialPageType.MINE.name
            val topTimeVisible = isUserPage || isMinePage
            val isDetailPage = listType == SocialPageType.DETAIL.name
            topTimeView.visibility = if (topTimeVisible) View.VISIBLE else View.GONE
            userInfoGroup.visibility = if (topTimeVisible) View.GONE else View.VISIBLE
            // INVISIBLE keeps the bottom time's space in the layout. It is hidden for live hosts
            // as well as on the user and mine pages.
            timeView.visibility =
                if (topTimeVisible or item.liveHost) View.INVISIBLE else View.VISIBLE
            // Whole-row taps are ignored on the detail page, which is the same rule onItemClick
            // applies to gallery taps.
            itemView.setOnClickListener {
                if (isDetailPage.not()) {
                    listener?.onItemClicked(item)
                }
            }
            topTimeView.text = item.time
            // override(100) asks Glide to decode the avatar at 100 by 100 pixels.
            Glide.with(avatarView.context).load(item.avatar).override(100).into(avatarView)
            avatarView.setOnClickListener {
                // A live host's avatar opens chat through onFollowClick, guarded against double
                // taps by the avatar's view id. Other avatars open the profile screen.
                if (item.liveHost) {
                    onFollowClick(avatarView.id, item.userId)
                } else {
                    val context = avatarView.context
                    SocialProfileActivity.start(context, item.userId)
                }
            }
            nicknameView.text = item.nickname
            nicknameView.setTextColor(
                if (MemberBadgeUtils.isVipOrAbove(item.memberType)) {
                    getBrandColor()
                } else {
                    Color.BLACK
                }
            )
            chipGroup.setData(
                item.gender,
                item.age,
                "",
                8f,
                item.hideLocation,
                item.memberType,
                item.auth
            )
            // The status label is bound only when the user info group is visible. Otherwise it
            // keeps its earlier content.
            if (topTimeVisible.not()) {
                ProfileViewBinder.bindStatusLabelTeal(statusView, item.active, item.onlineStatus)
            }
            // The chat or greet button shows on every page type except the mine page.
            chatOrGreetButton.visibility =
                if (isMinePage.not()) View.VISIBLE else View.GONE
            TouchAreaExpander.expandTouchDelegate(chatOrGreetButton, 20)
            // Both branches replace the background and the listener, so a recycled row never keeps
            // the other state's callback. With a greeting, the tap goes to onFollowChanged;
            // without one, it goes to onLikeChanged.
            if (item.hasGreeting) {
                chatOrGreetButton.setBackgroundResource(R.drawable.social_list_chat)
                chatOrGreetButton.setOnClickListener {
                    it.noFastClick {
                        listener?.onFollowChanged(position, item.userId)
                    }
                }
            } else {
                chatOrGreetButton.setBackgroundResource(R.drawable.social_list_greet)
                chatOrGreetButton.setOnClickListener {
                    it.noFastClick {
                        listener?.onLikeChanged(position, item.userId)
                    }
                }
            }

            TouchAreaExpander.expandTouchDelegate(mineAuthStatusView, 30)
            // isMinePage already implies topTimeVisible, so this is true only on the mine page.
            mineAuthStatusView.visibility = if (topTimeVisible && isMinePage) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // When this is false the label is hidden, and its text and listener are left from any
            // earlier bind.
            if (topTimeVisible and isMinePage) {
                when {
                    // A deleted post shows its fixed label whatever its authStatus is.
                    item.deleted -> {
                        mineAuthStatusView.text = "已删除"
                        mineAuthStatusView.setTextColor(Color.parseColor("#6D7278"))
                        mineAuthStatusView.setOnClickListener(null)
                    }

                    else -> when (item.authStatus) {
                        // Only authStatus 1 gets a clickable label, and its tap passes the post id
                        // to onAvatarClicked.
                        1 -> {
                            mineAuthStatusView.text = "删除"
                            mineAuthStatusView.setTextColor(Color.parseColor("#E02020"))
                            mineAuthStatusView.setOnClickListener {
                                listener?.onAvatarClicked(item.stateId)
                            }
                        }
                        // 审核中
                        0 -> {
                            mineAuthStatusView.text = "审核中"
                            mineAuthStatusView.setTextColor(Color.parseColor("#6D7278"))
                            mineAuthStatusView.setOnClickListener(null)
                        }
                        else -> {
                            mineAuthStatusView.text = ""
                            mineAuthStatusView.setTextColor(Color.parseColor("#6D7278"))
                            mineAuthStatusView.setOnClickListener(null)
                        }
                    }
                }
            }

            // Time
            timeView.text = item.time
            // The more button is hidden on the mine page. Its tap sends the post id to
            // onDeleteClicked behind noFastClick.
            moreButton.visibility = if (isMinePage.not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            moreButton.setOnClickListener {
                it.noFastClick {
                    listener?.onDeleteClicked(item.stateId)
                }
            }

            // Like
            likeView.setCompoundDrawablesWithIntrinsicBounds(
                if (item.hasLike) {
                    R.drawable.social_state_liked
                } else {
                    R.drawable.social_state_like_normal
                }, 0, 0, 0
            )
            // A zero count shows the word label instead of a number; for example, likeNum 0 shows
            // the label and 12 shows "12".
            likeView.text = if (item.likeNum == 0) {
                "赞"
            } else {
                item.likeNum.toString()
            }
            // Once a post is liked, the listener is cleared. An unliked post's tap sends the post
            // id to onMoreClicked.
            if (item.hasLike) {
                likeView.setOnClickListener(null)
            } else {
                likeView.setOnClickListener {
                    listener?.onMoreClicked(item.stateId)
                }
            }

            // Comment
            commentView.text = if (item.commentNum == 0) {
                "评论"
            } else {
                item.commentNum.toString()
            }
            // Unlike the row click, the comment counter calls onItemClicked on every page type,
            // the detail page included.
            commentView.setOnClickListener {
                listener?.onItemClicked(item)
            }

            // Like and comment detail
            val hasLike = item.likeList.isNotEmpty()
            // hasLike checks the loaded list but hasComment checks the count, so a positive count
            // with no loaded comments still shows the detail layout.
            val hasComment = item.commentNum > 0
            likeCommentDetailLayout.visibility = if (hasLike || hasComment) {
                View.VISIBLE
            } else {
                View.GONE
            }

            likeDetailView.visibility = if (hasLike) View.VISIBLE else View.GONE
            val likeDetail = if (hasLike) {
                // For example, 3 loaded likers with likeNum 10 gives the three nicknames joined by
                // full-width commas, then the suffix, then the trailing phrase. With likeNum 3
                // there is no suffix.
                val maybeMore = if (item.likeList.size < item.likeNum) "等" else ""
                item.likeList.joinToString(
                    separator = "，",
                    postfix = maybeMore,
                    transform = { it.nickname }) + "觉得很赞"
            } else {
                ""
            }
            likeDetailView.text = likeDetail

            // Shown only on the detail page with more than 30 likes; for example, 31 shows the
            // link and 30 does not.
            moreLikeView.visibility =
                if (item.likeNum > 30 && isDetailPage) View.VISIBLE else View.GONE
            moreLikeView.setOnClickListener {
                it.noFastClick {
                    StateLikeListActivity.start(
                        moreLikeView.context,
                        item.stateId,
                        item.nickname
                    )
                }
            }

            // The divider separates likes from comments, so it needs both.
            dividerView.visibility = if (hasLike and hasComment) View.VISIBLE else View.GONE

            // Every bind on the detail page builds a new fragment and replaces the container's
            // content. commit() runs asynchronously, so the fragment appears after this method
            // returns.
            if (isDetailPage) {
                val fragment = CommentFragment.newInstance(item.stateId, item.userId)
                fm.beginTransaction()
                    .replace(R.id.comment_fragment_container, fragment).commit()
            } else {
                // A new StateCommentAdapter is set on each bind that has comments. With no
                // comments, the old adapter stays but the list is hidden.
                commentList.visibility = if (hasComment) View.VISIBLE else View.GONE
                if (hasComment) {
                    commentList.adapter = StateCommentAdapter(item.commentList, true)
                }
                // Shown when fewer comments are loaded than counted; for example, 2 loaded of 5
                // shows the link.
                moreCommentView.visibility =
                    if (hasComment and (item.commentList.size < item.commentNum)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            // Content
            contentTextView.visibility =
                if (item.text.isNotEmpty()) View.VISIBLE else View.GONE
            contentTextView.text = item.text

            // Voice
            voicePlayView.visibility =
                if (item.voiceUrl.isNotEmpty() and (item.voiceDuration > 0)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Voice is bound only when the same url-and-duration test used for visibility passes.
            if (item.voiceUrl.isNotEmpty() and (item.voiceDuration > 0)) {
                voicePlayView.setVoicePlaying(item.voicePlaying)
                voicePlayView.setLooping(false)
                // A positive played-seconds value resumes the displayed progress through onTick.
                // Otherwise bindAudio starts from the url and full duration.
                if (item.voicePlayingSeconds > 0) {
                    voicePlayView.onTick(item.voicePlayingSeconds)
                } else {
                    voicePlayView.bindAudio(
                        item.voiceUrl,
                        item.voiceDuration
                    )
                }
                // The tap sends the row position and the voice url to onReplyClicked.
                voicePlayView.setOnClickListener {
                    listener?.onReplyClicked(position, item.voiceUrl)
                }
            }

            // Gallery
            if (item.gallery.isEmpty()) {
                galleryList.visibility = View.GONE
            } else {
                galleryList.visibility = View.VISIBLE
                // The grid has 3 spans. A single image takes 2 of them, and otherwise each image
                // takes 1, so 4 images fill one row of 3 and a second row of 1.
                val layoutManager = GridLayoutManager(galleryList.context, 3).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (item.gallery.size == 1) 2 else 1
                        }
                    }
                }
                // A new adapter and layout manager are attached on each bind, so nothing
                // gallery-related carries over between items.
                val galleryAdapter = RalsaNiaGalleryAdapter()
                galleryList.layoutManager = layoutManager
                galleryList.adapter = galleryAdapter
                // The gallery list passes taps through onSingleTap, which follows the same
                // detail-page rule as the row click.
                galleryList.setListener(object : NoTouchRecyclerView.OnSingleTapListener {
                    override fun onSingleTap() {
                        onItemClick(listener, item, isDetailPage)
                    }
                })
                // The converted list is built once per bind and captured, so the pager opens at
                // the tapped position in the same order as the adapter.
                val uiList = item.gallery.toGalleryUiModels()
                galleryAdapter.setOnItemClickListener { view, position ->
                    GalleryPagerActivity.start(
                        galleryList.context,
                        "",
                        position,
                        uiList
                    )
                }
                galleryAdapter.setItems(item.gallery)
            }
            // Only the value 1 shows the icon; any other value hides it.
            wxGiftIconView.visibility = if (item.weiXinUser == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Forwards the item to onItemClicked unless the row is on the detail page.
     */
    private fun onItemClick(
        listener: RalsaNiaListener?,
        item: RalsaNia,
        detailPage: Boolean
    ) {
        if (detailPage.not()) {
            listener?.onItemClicked(item)
        }
    }

    /**
     * The view id is the guard key, so repeated quick taps on the same view return early. The user
     * id goes to startChat as a string.
     */
    fun onFollowClick(buttonId: Int, userId: Int) {
        if (FastClickGuard.isFastDoubleClick(buttonId)) {
            return
        }
        ActivityStackManager.startChat(userId.toString())
    }

    /**
     * Maps each gallery item in order to a UI model with its duration as text and a fixed
     * placeholder, so pager positions match list positions.
     */
    fun List<GalleryItem>.toGalleryUiModels() =
        ArrayList<GalleryUiModel>().apply {
            this@toGalleryUiModels.forEach {
                add(
                   GalleryUiModel(
                       url = it.url,
                       duration = it.duration.toString(),
                       cover = it.cover,
                       placeholder = R.drawable.dating_photo_placeholder,
                   )
                )
            }
        }

    companion object FACTORY {
        /**
         * Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
         * parent still supplies the layout params.
         */
        fun create(parent: ViewGroup): RalsaNiaViewHolder {
            val holder = RalsaNiaViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_social_state, parent, false)
            )

            return holder
        }
    }
}
