/*
 * Renders the chat room message list. MessageAdapter picks one of two row types per item:
 * RecommendModel items go to RecommendViewHolder, and every other model goes to MessageViewHolder,
 * which shows text, GIF, voice, image, video or red packet content in one shared layout. The
 * listener, item-click callback and own profile are supplied through setters and read at each
 * bind, so a change applies to rows bound afterward. MessageViewHolder first decides whether a
 * message is a peer's or the user's own, mirrors the row and fills sender details, then dispatches
 * on the model type to the matching content binder. Holders are recycled, so bind sets content
 * visibility, layout direction and avatar click handlers for every model, since an earlier model
 * may have left them set.
 */
package app.chatroom.hilt

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.common.Logger
import app.common.MemberBadgeUtils
import app.common.ScreenUtils
import app.common.ensureHttps
import app.emotion.MessageParser
import image.ImageLoader
import app.statedetail.di.TimeFormatter
import app.social.UserIdentityHelper
import balance.ItemClickListener
import chat.ui.bindVideoMessage
import chat.ui.bindVoiceMessage
import chat.ui.isEmptyMessage
import chat.ui.loadImage
import chat.ui.navigateToSocialProfileWithFlag
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.widget.UserInfoChipGroup
import com.welvidor.rongim.R
import app.conversation.BaseMessageAdapter
import app.conversation.EmptyMessageActionListener
import app.conversation.MessageActionListener
import app.conversation.MessageUiModel
import app.conversation.MessageUiModel.ChatModel
import app.conversation.MessageUiModel.ImageModel
import app.conversation.MessageUiModel.LocalGifModel
import app.conversation.MessageUiModel.RedPacketModel
import app.conversation.MessageUiModel.VideoModel
import app.conversation.MessageUiModel.VoiceModel
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.message.showChatRoomBubble
import com.welvidor.rongim.message.showRedPacketBubbleBySystem
import com.welvidor.rongim.message.showRedPacketBubbleByUser
import com.welvidor.rongim.redpacket.RedPacketInfo
import com.umeng.analytics.MobclickAgent
import javax.inject.Inject

class MessageAdapter @Inject constructor() :
    BaseMessageAdapter() {

    /**
     * Passed into each MessageViewHolder bind. It is null until setMessageListener is called, and
     * then sender long-presses and red packet taps do nothing.
     */
    private var messageListener: MessageActionListener? = null
    /**
     * Fired from the row click set in onBindViewHolder; while it is null, row taps are ignored.
     */
    private var itemClickListener: ItemClickListener? = null
    /**
     * The current user's profile, used to draw own messages. While it is null, own rows skip the
     * avatar, nickname and chips, and MemberBadgeUtils is asked about a null member type.
     */
    private var myInfo: MyInfo? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Logs every bind with its position and the full model.
        Logger.i("position: $position, model: ${data[position]}")

        when (holder) {
            is MessageViewHolder -> holder.bind(
                data[position],
                messageListener,
                myInfo,
                position == 0
            )
            is RecommendViewHolder -> holder.bind(data[position] as MessageUiModel.RecommendModel)
        }
        // The listener is replaced on every bind and reports the holder's current adapter position
        // at the time of the tap.
        holder.itemView.setOnClickListener {
            // adapterPosition is NO_POSITION while the item is pending removal or layout; such
            // taps are dropped rather than reporting a stale index.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick(holder.itemView, currentPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than VIEW_TYPE_RECOMMEND builds a message holder, matching the
            // else branch of getItemViewType.
            VIEW_TYPE_RECOMMEND -> RecommendViewHolder.create(parent)
            else -> MessageViewHolder.create(parent)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only RecommendModel maps to the recommend type. onBindViewHolder relies on this when it
        // casts the item for RecommendViewHolder.
        return when (data[position]) {
            is MessageUiModel.RecommendModel -> VIEW_TYPE_RECOMMEND
            else -> VIEW_TYPE_MESSAGE
        }
    }

    fun setMessageListener(listener: MessageActionListener) {
        messageListener = listener
    }

    fun setMyInfo(myInfo: MyInfo) {
        this.myInfo = myInfo
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Binds every non-recommend model into one inflated layout, switching which content view is
     * shown and which side the row is drawn on.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val timeView = itemView.findViewById<TextView>(R.id.message_time)
        private val contentRoot = itemView.findViewById<ConstraintLayout>(R.id.content_root)
        private val avatar = itemView.findViewById<ImageView>(R.id.message_avatar)
        private val wxGiftIcon = itemView.findViewById<ImageView>(R.id.wx_gift_icon)
        private val avatarBorder = itemView.findViewById<ImageView>(R.id.message_avatar_border)
        private val nicknameView = itemView.findViewById<TextView>(R.id.message_nickname)
        private val sexAge = itemView.findViewById<UserInfoChipGroup>(R.id.message_sex_age)
        private val contentView = itemView.findViewById<TextView>(R.id.message_content)   // 文本，表情使用
        private val voiceLayout = itemView.findViewById<LinearLayout>(R.id.voice_container)
        private val voiceIcon = itemView.findViewById<ImageView>(R.id.voice_icon)
        private val voiceDuration = itemView.findViewById<TextView>(R.id.voice_duration)
        private val gifEmotion = itemView.findViewById<ImageView>(R.id.gif_emotion)
        private val image = itemView.findViewById<ImageView>(R.id.image)
        private val videoLayout = itemView.findViewById<FrameLayout>(R.id.video_container)
        private val videoCover = itemView.findViewById<ImageView>(R.id.video_cover)
        private val videoPlay = itemView.findViewById<ImageView>(R.id.video_play)

        // red packet controls
        private val redPacketLayout = itemView.findViewById<ConstraintLayout>(R.id.red_packet_layout)
        private val redPacketIcon = itemView.findViewById<ImageView>(R.id.red_packet_icon)
        private val dashedLine = itemView.findViewById<ImageView>(R.id.dashed_line)
        private val wishes = itemView.findViewById<TextView>(R.id.wishes)
        /**
         * Holds up to five grabber avatars through RedPacketAvatarAdapter; its adapter is replaced
         * on every red packet bind.
         */
        private val userAvatarList = itemView.findViewById<RecyclerView>(R.id.user_avatar_list)
        private val userNum = itemView.findViewById<TextView>(R.id.user_num)

        @SuppressLint("SetTextI18n")
        fun bind(
            model: MessageUiModel,
            listener: MessageActionListener?,
            myInfo: MyInfo?,
            isFirst: Boolean
        ) {
            // Exactly one content view is shown per matching model type and the rest are hidden,
            // because the recycled holder may still show the previous model's view. A model of
            // none of these types shows only the header.
            contentView.isVisible = model is ChatModel
            voiceLayout.isVisible = model is VoiceModel
            image.isVisible = model is ImageModel
            videoLayout.isVisible = model is VideoModel
            redPacketLayout.isVisible = model is RedPacketModel
            gifEmotion.isVisible = model is LocalGifModel

            timeView.text = model.timeString

            // Computed once and reused for mirroring, sender details, membership, bubble style and
            // the content binders.
            val isPeerMessage = isPeerMessage(model)

            // A peer counts as a member when senderInfo.member is 1, and a missing senderInfo
            // means not a member. For own messages, MemberBadgeUtils checks myInfo's member type.
            // The result drives both the avatar border and the bubble.
            val isMember = if (isPeerMessage) {
                model.senderInfo?.member == 1
            } else {
                MemberBadgeUtils.isVipOrAbove(myInfo?.memberType)
            }
            if (isPeerMessage) {
                // Peer rows are laid out left-to-right and own rows right-to-left, so the same
                // layout puts the avatar on opposite sides. The two constants equal View's LTR and
                // RTL layout direction values.
                contentRoot.layoutDirection = CONTENT_ROOT_LAYOUT_DIRECTION_LTR
                model.senderInfo?.let { senderInfo ->
                    bindAvatar(avatar, senderInfo, listener)
                    wxGiftIcon.isVisible = senderInfo.weiXinUser == 1
                    nicknameView.text = senderInfo.nickname
                    // A missing gender falls back to empty, and the geo display is on only when
                    // geoState is 1.
                    sexAge.setUserInfo(
                        senderInfo.gender.orEmpty(),
                        senderInfo.age,
                        "",
                        isGeoOpen = senderInfo.geoState == 1
                    )
                }
                // Without senderInfo, the peer row is cleared so a recycled holder neither shows
                // nor links to the previous sender.
                if (model.senderInfo == null) {
                    // Through Glide, so a pending load of the earlier sender's avatar is cancelled.
                    ImageLoader.loadWithPlaceholder(avatar.context, avatar, null, R.drawable.ivp_common_default_avatar_80)
                    wxGiftIcon.isVisible = false
                    nicknameView.text = ""
                    avatar.setOnClickListener(null)
                    avatar.setOnLongClickListener(null)
                }
            } else {
                contentRoot.layoutDirection = CONTENT_ROOT_LAYOUT_DIRECTION_RTL
                myInfo?.let { myInfo ->
                    ImageLoader.load(
                        avatar.context, avatar, myInfo.avatar
                    )
                    wxGiftIcon.isVisible = myInfo.hasWxGift
                    nicknameView.text = myInfo.nickname
                    sexAge.setUserInfo(
                        myInfo.gender,
                        myInfo.age,
                        ""
                    )
                }
                // Own avatars are not clickable; this removes any handlers left by a previous peer
                // row.
                avatar.setOnClickListener(null)
                avatar.setOnLongClickListener(null)
            }
            avatarBorder.isVisible = isMember
            // The bubble background depends on both the side and membership.
            contentView.showChatRoomBubble(isPeerMessage, isMember)

            if (model is ChatModel) {
                // Emotion symbols are converted into a Spannable first, so the mention span can be
                // attached before the text is set.
                val spannableString =
                    MessageParser.string2SymbolSS(contentView.context.resources, model.message) as Spannable
                //@文本内容单独设置，点击弹出个人信息卡片
                if (model.atId.isNotEmpty()) {
                    // The trailing space is part of the searched text. For example, atNickname
                    // "Tom" searches for "@Tom " and spans its five characters. Only the first
                    // case-sensitive match is linked, and a miss leaves the text plain.
                    val atString = "@${model.atNickname} "
                    val startIndex = spannableString.indexOf(atString, 0, false)
                    if (startIndex != -1) {
                        val endIndex = startIndex + atString.length
                        spannableString.setSpan(
                            MentionClickableSpan(model),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    // LinkMovementMethod is set whenever atId is present, even if no span was
                    // attached, so span taps are routed. Plain messages clear it so a reused view
                    // does not keep it.
                    contentView.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    contentView.movementMethod = null
                }

                contentView.text = spannableString

            } else if (model is LocalGifModel) {
                ImageLoader.loadGif(
                    gifEmotion.context, gifEmotion, model.resId
                )
            } else if (model is VoiceModel) {
                // The listener is narrowed to EmptyMessageActionListener, which yields null for
                // any other listener type; the same narrowing is used for images and videos.
                bindVoiceMessage(
                    voiceLayout,
                    voiceIcon,
                    voiceDuration,
                    model.url,
                    model.duration,
                    isPeerMessage,
                    layoutPosition,
                    listener as? EmptyMessageActionListener
                )
            } else if (model is ImageModel) {
                // isFirst is true only for the item at adapter position 0.
                loadImage(
                    image,
                    model.thumbnailUrl,
                    model.url,
                    isEmptyMessage(model),
                    isPeerMessage,
                    isFirst,
                    listener as? EmptyMessageActionListener
                )
            } else if (model is VideoModel) {
                bindVideoMessage(
                    videoLayout, videoCover, model.cover, model.videoUrl, listener as? EmptyMessageActionListener
                )
            } else if (model is RedPacketModel) {

                // Margins differ by side. Peer rows use 12dp for the icon, 8dp for the avatar list
                // and 8dp for the count; own rows use 6dp, 4dp and 12dp. Assigning the params back
                // afterwards applies them.
                val layoutParamsIcon =
                    redPacketIcon.layoutParams as ConstraintLayout.LayoutParams

                val layoutParamsAvatar =
                    userAvatarList.layoutParams as ConstraintLayout.LayoutParams

                val layoutParamsNum =
                    userNum.layoutParams as ConstraintLayout.LayoutParams

                if (isPeerMessage) {
                    layoutParamsIcon.leftMargin =
                        ScreenUtils.dp2px(redPacketIcon.context, 12f)

                    layoutParamsAvatar.leftMargin =
                        ScreenUtils.dp2px(redPacketIcon.context, 8f)

                    layoutParamsNum.rightMargin =
                        ScreenUtils.dp2px(redPacketIcon.context, 8f)

                } else {
                    layoutParamsIcon.leftMargin =
                        ScreenUtils.dp2px(redPacketIcon.context, 6f)

                    layoutParamsAvatar.leftMargin =
                        ScreenUtils.dp2px(redPacketIcon.context, 4f)

                    layoutParamsNum.rightMargin =
                        ScreenUtils.dp2px(redPacketIcon.context, 12f)
                }

                redPacketIcon.layoutParams = layoutParamsIcon
                userAvatarList.layoutParams = layoutParamsAvatar
                userNum.layoutParams = layoutParamsNum

                wishes.text = model.wishes

                // Type 2 selects the system icon, dashed line and bubble; every other type uses
                // the user style.
                if (model.type == 2) {
                    redPacketIcon.setImageResource(R.drawable.red_packet_msg_icon_system)
                    dashedLine.setImageResource(R.drawable.red_packet_dash_line_system)
                    redPacketLayout.showRedPacketBubbleBySystem(isPeerMessage)
                } else {
                    redPacketIcon.setImageResource(R.drawable.red_packet_msg_icon_user)
                    dashedLine.setImageResource(R.drawable.red_packet_dash_line_user)
                    redPacketLayout.showRedPacketBubbleByUser(isPeerMessage)
                }

                val userList = model.grabbedList

                if (userList.isNotEmpty()) {

                    // Avatars are taken in grabbedList order, and duplicates are kept.
                    val set = userList.map { it.avatar }

                    // At most five avatars are shown; seven grabbers show the first five while
                    // userNum still reads 7人. The empty branch below gives a fresh empty adapter,
                    // so a recycled row's old avatars disappear.
                    val max5Set = if (set.size <= 5) set else set.subList(0, 5)

                    userAvatarList.adapter = RedPacketAvatarAdapter(max5Set)

                } else {

                    userAvatarList.adapter = RedPacketAvatarAdapter()
                }

                // Counts all grabbers, not only the avatars shown.
                userNum.text = "${userList.size}人"

                // 红包点击事件

                redPacketLayout.setOnClickListener {
                    // The handler reads model and userList as captured at this bind. Taps on a
                    // packet without senderInfo do nothing.
                    val senderInfo = model.senderInfo
                    if (senderInfo != null) {

                        // The packet counts as claimed when the current user is among the grabbers
                        // or when the grab count equals num. For example, num 3 with 3 grabbers
                        // counts as claimed for anyone. A missing avatar or nickname becomes an
                        // empty string, and userType 2 sets the alias flag.
                        val isClaimed = userList.map { it.userId }
                            .contains(UserIdentityHelper.getCurrentUserId()) || (model.num == userList.size)

                        val info = RedPacketInfo(
                            senderInfo.userId,
                            senderInfo.avatar.orEmpty(),
                            senderInfo.nickname.orEmpty(),
                            senderInfo.userType == 2,
                            model.id,
                            model.wishes
                        )
                        listener?.onRedPacketInfo(isClaimed, info, senderInfo)
                    }
                }
            }

            // The time line is hidden when the time string is empty or only whitespace.
            timeView.isVisible = timeView.text.trim().isNotEmpty()
        }

        /**
         * Loads the peer avatar over https with the default placeholder. A tap opens the sender's
         * social profile using the userId with its prefix stripped and parsed as Int, and logs an
         * analytics event for userType 2 senders. A long press hands senderInfo to the listener
         * and returns true, so the click does not fire as well.
         */
        private fun bindAvatar(
            avatar: ImageView, senderInfo: ExtraUserInfo, listener: MessageActionListener?
        ) {
            ImageLoader.loadWithPlaceholder(
                avatar.context,
                avatar,
                ensureHttps(senderInfo.avatar),
                R.drawable.ivp_common_default_avatar_80
            )
            avatar.setOnClickListener {
                val isAlias = senderInfo.userType == 2
                if (isAlias) {
                    MobclickAgent.onEvent(avatar.context, "voice_alias_info_clicked")
                }
                with(UserIdentityHelper) {
                    navigateToSocialProfileWithFlag(
                        stripEtpPrefix(senderInfo.userId).toInt(), isAlias
                    )
                }
            }
            avatar.setOnLongClickListener {
                listener?.onSenderInfoShown(senderInfo)
                true
            }
        }

        /**
         * When senderId is a system user id and senderInfo.userId equals the current user, the
         * message counts as the user's own. Otherwise it is a peer's whenever isNotSelf holds for
         * senderId.
         */
        private fun isPeerMessage(model: MessageUiModel): Boolean {
            with(UserIdentityHelper) {
                isNotSelf(model.senderId)
                if (isSystemUserId(model.senderId)) {
                    if (model.senderInfo?.userId == getCurrentUserId()) return false
                }
                return isNotSelf(model.senderId)
            }
        }

        /**
         * The cast to ChatModel holds because the span is created only in the ChatModel branch. A
         * tap opens the mentioned user's profile from atId, stripped and parsed as Int, with the
         * alias flag taken from isAliasId.
         */
        inner class MentionClickableSpan(private val model: MessageUiModel) : ClickableSpan() {
            override fun onClick(widget: View) {
                with(UserIdentityHelper) {
                    navigateToSocialProfileWithFlag(
                        stripEtpPrefix((model as ChatModel).atId).toInt(),
                        isAliasId((model as ChatModel).atId)
                    )
                }
            }

            /**
             * Mention text is drawn in a fixed colour with no underline.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#6236FF")
                ds.isUnderlineText = false
            }
        }


        companion object {
            private const val CONTENT_ROOT_LAYOUT_DIRECTION_LTR = 0
            private const val CONTENT_ROOT_LAYOUT_DIRECTION_RTL = 1

            /**
             * Inflates without attaching, since RecyclerView adds the view itself.
             */
            fun create(parent: ViewGroup): MessageViewHolder {
                return MessageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_chat_room_message_normal, parent, false
                        )
                )
            }
        }
    }

    /**
     * Shows a recommend row: a formatted time and two avatars, each opening its own user's
     * profile.
     */
    class RecommendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val timeView = itemView.findViewById<TextView>(R.id.message_time)
        private val leftAvatar = itemView.findViewById<ImageView>(R.id.left_avatar)
        private val rightAvatar = itemView.findViewById<ImageView>(R.id.right_avatar)


        fun bind(model: MessageUiModel.RecommendModel) {

            // The time is formatted from sentTime through TimeFormatter, unlike message rows,
            // which use a preformatted timeString.
            timeView.text = TimeFormatter.formatMessageTime(timeView.resources, model.sentTime)

            ImageLoader.loadWithPlaceholder(
                leftAvatar.context,
                leftAvatar,
                model.leftUser.avatar,
                R.drawable.ivp_common_default_avatar_80
            )

            // The click handlers capture the model of this bind and are replaced on rebind; the
            // alias flag comes straight from each user.
            leftAvatar.setOnClickListener {
                with(UserIdentityHelper) {
                    navigateToSocialProfileWithFlag(
                        stripEtpPrefix(model.leftUser.userId).toInt(), model.leftUser
                            .alias
                    )
                }
            }

            ImageLoader.loadWithPlaceholder(
                rightAvatar.context,
                rightAvatar,
                model.rightUser.avatar,
                R.drawable.ivp_common_default_avatar_80
            )

            rightAvatar.setOnClickListener {
                with(UserIdentityHelper) {
                    navigateToSocialProfileWithFlag(
                        stripEtpPrefix(model.rightUser.userId).toInt(), model.rightUser
                            .alias
                    )
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): RecommendViewHolder {
                return RecommendViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_chat_room_message_recommend, parent, false
                        )
                )
            }
        }
    }

    companion object {
        /**
         * Returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val VIEW_TYPE_MESSAGE = 0
        const val VIEW_TYPE_RECOMMEND = 1
    }
}
