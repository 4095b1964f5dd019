/*
 * Renders a conversation as a RecyclerView list. Every position below data.size shows one message,
 * and one extra trailing position shows the peer's user card. getItemViewType picks a holder by
 * position and message type, and onBindViewHolder passes the adapter's shared state (level,
 * listener, authMode and the two gift config values) into the holder on every bind.
 * MessageViewHolder carries a peer half and a mine half in one item layout. Each bind first resets
 * every sub-view for every message kind, then fills only the branch that matches the message
 * subtype, because a recycled holder still shows the previous message's state. Clicks go to
 * MessageActionListener or to routing, event-bus and dialog helpers.
 */
package app.conversation

import android.annotation.SuppressLint
import app.conversation.MessageUiModel as ChatMessage
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.CallJoiner
import app.common.AgeUtils
import app.common.AppConfig
import app.common.Dp
import app.common.Logger
import app.common.ProgressDrawableFactory
import app.common.ScreenUtils
import app.common.TouchAreaExpander
import app.common.ensureHttps
import app.common.noFastClick
import app.dialog.CustomAlertDialog
import app.social.UserIdentityHelper
import app.social.UserStore
import app.util.ChatInitializer
import chat.ui.isEmptyMessage
import chat.ui.loadLocalImage
import chat.ui.navigateToOwnProfile
import chat.ui.navigateToProfileFromConversation
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.welvidor.ivp.core.data.RemoteIMUser
import com.welvidor.ivp.core.data.UserCard
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.natives.ivp.common.bean.event.DirectCallEvent
import com.welvidor.natives.ivp.common.bean.event.InviteCallEvent
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.welvidor.rongim.R
import com.welvidor.rongim.message.GiftExpansionStatus
import com.welvidor.rongim.message.RichMessageGenerator
import com.welvidor.rongim.message.giftEarning
import com.welvidor.rongim.message.giftStatus
import com.welvidor.rongim.message.showAvatarBorder
import com.welvidor.rongim.message.showMessageBubble
import com.opensource.svgaplayer.SVGAImageView
import com.umeng.analytics.MobclickAgent
import image.ImageLoader
import kotlin.math.min
import app.emotion.MessageParser

/**
 * The adapter always reports one more item than data holds; that last row is the user card.
 * targetId is the conversation peer's id, used by the card row and by the peer-border alias check.
 * authMode is only forwarded to the call dialog, where CallJoiner.join receives it.
 */
class MessageListAdapter(val targetId: String, private val authMode: Boolean) : BaseMessageAdapter() {
    /**
     * Null until setUserCard supplies a card; while null, the card row binds with its content
     * hidden.
     */
    private var userCard: UserCard? = null
    /**
     * Shared by every row: it feeds showMessageBubble, showAvatarBorder, the level >= 6 border
     * animation check and the call routing in showCallDialog. Starts at 0.
     */
    private var level: Int = 0
    /**
     * Optional; every use goes through a safe call, so with no listener set, clicks that only
     * reach the listener do nothing.
     */
    private var listener: MessageActionListener? = null

    /**
     * The card row sits at index data.size, so only that position is refreshed, with the card
     * passed as the change payload.
     */
    fun setUserCard(card: UserCard?) {
        this.userCard = card
        this.notifyItemChanged(data.size, card)
    }

    /**
     * Only a SystemModel whose templateId is 2004 matches; such rows get TYPE_SYSTEM and are drawn
     * by ConversationFreeCallViewHolder instead of MessageViewHolder.
     */
    fun isWxGiftMessage(item: ChatMessage): Boolean {
        if (item is ChatMessage.SystemModel) {
            // 2004: template of the WeChat gift system message
            return item.templateId == 2004
        }
        return false
    }

    /**
     * Both values are read from AppConfig once, when the adapter is constructed, and are then
     * passed into every message bind. wxGiftId marks gift messages that use the fixed-price
     * earning rule.
     */
    private val wxGiftId: Int = AppConfig.getInstance().getInt("wx_gift_id")
    private val wxGiftPrice: Int = AppConfig.getInstance().getInt("wx_gift_price")
    /**
     * Level changes the bubble and border of every row, so the whole list is rebound.
     */
    fun setLevel(level: Int) {
        this.level = level
        notifyDataSetChanged()
    }

    /**
     * Stores the level without notifying. Rows already on screen keep their old look until they
     * are next bound or re-attached to the window.
     */
    fun setLevelSilently(level: Int) {
        this.level = level
    }

    fun setListener(listener: MessageActionListener) {
        this.listener = listener
    }

    /**
     * Handles only the three companion type constants. Any other value throws, so getItemViewType
     * must never return anything else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_MESSAGE -> {
                viewHolder = MessageViewHolder.create(parent)
            }
            TYPE_USER_CARD -> {
                viewHolder = UserCardViewHolder.create(parent)
            }
            TYPE_SYSTEM -> {
                viewHolder = ConversationFreeCallViewHolder.create(parent)
            }
            else -> {
                throw UnsupportedOperationException("Unknown viewType")
            }
        }
        return viewHolder
    }

    /**
     * Example: with 5 messages, positions 0 to 4 are messages and position 5 is the user card.
     * With no messages, position 0 is the card.
     */
    override fun getItemViewType(position: Int): Int {
        //最后一个为用户名片
        if (position == data.size) {
            return TYPE_USER_CARD
        }
        return when {
            isWxGiftMessage(data[position]) -> {
                TYPE_SYSTEM
            }
            else -> {
                TYPE_MESSAGE
            }
        }
    }

    /**
     * The size check keeps a message holder from indexing past data. The SystemModel cast holds
     * because getItemViewType only picks TYPE_SYSTEM for SystemModel items. The card holder
     * rebinds from the current userCard each time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            if (data.size > position) {
                holder.bind(data[position], level, listener, authMode, wxGiftId, wxGiftPrice)
            }
        } else if (holder is UserCardViewHolder) {
            holder.bind(userCard, targetId, listener)
        } else if (holder is ConversationFreeCallViewHolder) {
            val messageService = data[position] as ChatMessage.SystemModel
            holder.bind(messageService, listener)
        }
    }

    /**
     * Runs again each time a message row scrolls back into view, so the avatar border is refreshed
     * even without a rebind. Rows at or past data.size (the card row) are skipped. The border on
     * the sender's side is chosen by senderId. If it already holds a drawable and level is at
     * least 6, its SVGA animation is restarted. Otherwise showAvatarBorder is applied again, with
     * the alias flag taken from targetId for the peer or from the current user for mine.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is MessageViewHolder) {
            val position = holder.layoutPosition
            if (position >= data.size) {
                return
            }
            val item = data[position]
            val isNotSelf = UserIdentityHelper.isNotSelf(item.senderId)
            val v = if (isNotSelf) holder.peerAvatarBorder else holder.mineAvatarBorder
            if (v.drawable != null && level >= 6) {
                v.startAnimation()
            } else {
                if (isNotSelf) {
                    val isOtherAlias: Boolean = UserIdentityHelper.isAliasId(targetId)
                    showAvatarBorder(v, level, isOtherAlias)
                } else {
                    showAvatarBorder(v, level, UserIdentityHelper.isCurrentAlias())
                }
            }
        }
    }

    /**
     * The +1 is the trailing user-card row, which is present even when data is empty.
     */
    override fun getItemCount(): Int {
        return data.size + 1
    }

    /**
     * One inflated layout holds both the peer side and the mine side; bind makes exactly one of
     * them, or the system line, visible.
     */
    internal class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageTime: TextView = itemView.findViewById(R.id.message_time)
        val systemMessage: carbon.widget.TextView = itemView.findViewById(R.id.system_message)
        val peerContainer: ConstraintLayout = itemView.findViewById(R.id.peer_container)
        val peerAvatar: ImageView = itemView.findViewById(R.id.peer_message_avatar)
        val peerAvatarBorder: SVGAImageView
        val peerWxIcon: ImageView = itemView.findViewById(R.id.peer_wx_gift_icon)
        val peerMessageContainer: FrameLayout
        val peerGiftContainer: ConstraintLayout = itemView.findViewById(R.id.peer_gift_layout)
        val peerGiftTitle: TextView = itemView.findViewById(R.id.peer_gift_title)
        val peerGiftName: TextView = itemView.findViewById(R.id.peer_gift_name)
        val peerContent: TextView
        val peerImage: ImageView = itemView.findViewById(R.id.peer_image)
        val peerGiftIcon: ImageView = itemView.findViewById(R.id.peer_gift_icon)
        val peerGiftStatus: TextView = itemView.findViewById(R.id.peer_gift_status)
        val peerTextEarning: TextView = itemView.findViewById(R.id.peer_text_earning)
        val peerGiftEarning: TextView = itemView.findViewById(R.id.peer_gift_earning)
        val peerVipEmotion: ImageView = itemView.findViewById(R.id.peer_vip_emotion)
        val peerVideoLayout: FrameLayout = itemView.findViewById(R.id.peer_video_container)
        val peerVideoCover: ImageView = itemView.findViewById(R.id.peer_video_cover)
        val peerVoiceLayout: LinearLayout = itemView.findViewById(R.id.peer_voice_container)
        val peerVoiceIcon: ImageView = itemView.findViewById(R.id.peer_voice_icon)
        val peerVoiceDuration: TextView = itemView.findViewById(R.id.peer_voice_duration)
        val peerVoiceEarning: TextView = itemView.findViewById(R.id.peer_voice_earning)
        val peerStateLayout: ConstraintLayout = itemView.findViewById(R.id.peer_state_container)
        val peerStateMsg: TextView = itemView.findViewById(R.id.peer_state_msg)
        val peerStateText: TextView = itemView.findViewById(R.id.peer_state_text)
        val peerStateImage: ImageView = itemView.findViewById(R.id.peer_state_image)
        val peerStateVoice: FrameLayout = itemView.findViewById(R.id.peer_state_voice)
        val peerStateVideoPlayIcon: ImageView = itemView.findViewById(R.id.peer_state_play)
        val mineContainer: ConstraintLayout = itemView.findViewById(R.id.mine_container)
        val mineAvatar: ImageView = itemView.findViewById(R.id.mine_message_avatar)
        val mineAvatarBorder: SVGAImageView
        val mineWxIcon: ImageView = itemView.findViewById(R.id.mine_wx_gift_icon)
        val mineMessageContainer: FrameLayout
        val mineContent: TextView
        val mineImage: ImageView = itemView.findViewById(R.id.mine_image)
        val mineImageLoading: ProgressBar = itemView.findViewById(R.id.mine_image_loading)
        val mineImageEarning: TextView = itemView.findViewById(R.id.mine_image_earning)
        val mineGiftLayout: ConstraintLayout = itemView.findViewById(R.id.mine_gift_layout)
        val mineGiftTitle: TextView = itemView.findViewById(R.id.mine_gift_title)
        val mineGiftName: TextView = itemView.findViewById(R.id.mine_gift_name)
        val mineGift: ImageView = itemView.findViewById(R.id.mine_message_gift)
        val mineGiftStatus: TextView = itemView.findViewById(R.id.mine_gift_status)
        val mineTextEarning: TextView = itemView.findViewById(R.id.mine_text_earning)
        val mineVipEmotion: ImageView = itemView.findViewById(R.id.mine_vip_emotion)
        val mineGifEarning: TextView = itemView.findViewById(R.id.mine_gif_earning)
        val mineVideoLayout: FrameLayout = itemView.findViewById(R.id.mine_video_container)
        val mineVideoCover: ImageView = itemView.findViewById(R.id.mine_video_cover)
        val mineVideoLoading: ProgressBar = itemView.findViewById(R.id.mine_video_loading)
        val mineVideoEarning: TextView = itemView.findViewById(R.id.mine_video_earning)
        val mineVoiceLayout: RelativeLayout = itemView.findViewById(R.id.mine_voice_container)
        val mineVoiceIcon: ImageView = itemView.findViewById(R.id.mine_voice_icon)
        val mineVoiceDuration: TextView = itemView.findViewById(R.id.mine_voice_duration)
        val mineVoiceEarning: TextView = itemView.findViewById(R.id.mine_voice_earning)
        val mineStateLayout: ConstraintLayout = itemView.findViewById(R.id.mine_state_container)
        val mineStateMsg: TextView = itemView.findViewById(R.id.mine_state_msg)
        val mineStateText: TextView = itemView.findViewById(R.id.mine_state_text)
        val mineStateImage: ImageView = itemView.findViewById(R.id.mine_state_image)
        val mineStateVoice: FrameLayout = itemView.findViewById(R.id.mine_state_voice)
        val mineStateVideoPlayIcon: ImageView = itemView.findViewById(R.id.mine_state_play)
        val mineRetry: TextView = itemView.findViewById(R.id.mine_retry)
        /**
         * The last Glide targets are kept so the next bind can clear them. Without this, a slow
         * load started for an earlier message could land its drawable in this recycled holder.
         */
        private var peerImageTarget: CustomTarget<Drawable>? = null
        private var mineImageTarget: CustomTarget<Drawable>? = null

        init {
            peerMessageContainer = itemView.findViewById(R.id.peer_message_container)
            peerAvatarBorder = itemView.findViewById(R.id.peer_message_avatar_border)
            peerContent = itemView.findViewById(R.id.peer_message_content)

            mineMessageContainer = itemView.findViewById(R.id.mine_message_container)
            mineAvatarBorder = itemView.findViewById(R.id.mine_message_avatar_border)
            mineContent = itemView.findViewById(R.id.mine_message_content)
        }

        @SuppressLint("SetTextI18n")
        fun bind(model: ChatMessage?, level: Int, listener: MessageActionListener?, authMode: Boolean, wxGiftId: Int, wxGiftPrice: Int) {
            if (model == null) {
                Logger.error("model is null")
                return
            }
            val user: RemoteIMUser? = RemoteUserDao.getUser(model.targetId)
            val isPeerMessage = UserIdentityHelper.isNotSelf(model.senderId)
            Logger.info(model.toString() + ", " +  model.rongMessage.toString())
            val isTips = model is ChatMessage.SystemModel
            val isText = model is ChatMessage.ChatModel
            val isImage = model is ChatMessage.ImageModel
            val isVip = model is ChatMessage.GifModel
            val isGif = model is ChatMessage.LocalGifModel
            val isGift = model is ChatMessage.GiftModel
            val isVideo = model is ChatMessage.VideoModel
            val isVoice = model is ChatMessage.VoiceModel
            val isRoom = model is ChatMessage.RoomModel
            val isWeb = model is ChatMessage.WebModel
            val isCall = model is ChatMessage.CallModel
            val isState = model is ChatMessage.StateModel

            // Tips (SystemModel) hide both sides and show only the system line.
            systemMessage.visibility = if (isTips) View.VISIBLE else View.GONE

            peerContainer.visibility = if (isPeerMessage && !isTips) View.VISIBLE else View.GONE
            // On the peer side the shared bubble holds text, gift, room, web and call content. On
            // the mine side it holds only text, gift and call, so room and web messages are drawn
            // on the peer side alone.
            peerMessageContainer.visibility = if (isText || isGift || isRoom || isWeb || isCall) View.VISIBLE else View.GONE
            peerContent.visibility = if (isText || isRoom || isWeb || isCall) View.VISIBLE else View.GONE
            // Compound icons, click handlers and earning text are cleared on every bind. The call
            // branch sets icons and clicks that would otherwise stay on a recycled text row.
            peerContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            peerContent.setOnClickListener(null)
            peerContent.isClickable = false
            peerImage.visibility = if (isImage) View.VISIBLE else View.GONE
            // Cancels any load still pending from this holder's previous image, which also
            // triggers that target's onLoadCleared.
            Glide.with(peerImage.context).clear(peerImageTarget)
            peerTextEarning.text = ""
            peerGiftContainer.visibility = if (isGift) View.VISIBLE else View.GONE
            // Visible only when the underlying message has an expansion. The gift branch below
            // overwrites this visibility with its own rules.
            peerGiftStatus.visibility = if (isGift && model.rongMessage?.expansion != null) View.VISIBLE else View.GONE
            peerGiftEarning.visibility = if (isGift) View.VISIBLE else View.GONE
            peerVipEmotion.visibility = if (isVip || isGif) View.VISIBLE else View.GONE
            peerVideoLayout.visibility = if (isVideo) View.VISIBLE else View.GONE
            peerVoiceLayout.visibility = if (isVoice) View.VISIBLE else View.GONE
            peerVoiceEarning.text = ""
            peerStateLayout.visibility = if (isState) View.VISIBLE else View.GONE

            mineContainer.visibility = if (!isPeerMessage && !isTips) View.VISIBLE else View.GONE
            mineMessageContainer.visibility = if (isText || isGift || isCall) View.VISIBLE else View.GONE
            mineContent.visibility = if (isText || isCall) View.VISIBLE else View.GONE
            mineImage.visibility = if (isImage) View.VISIBLE else View.GONE
            // Collapses the image view's current bounds to zero until the next layout pass sizes
            // it for the new content.
            mineImage.layout(0, 0, 0, 0)
            Glide.with(mineImage.context).clear(mineImageTarget)
            mineImageLoading.visibility = View.GONE
            mineContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mineContent.setOnClickListener(null)
            mineContent.isClickable = false
            mineTextEarning.text = ""
            mineGiftLayout.visibility = if (isGift) View.VISIBLE else View.GONE
            mineGiftStatus.visibility = if (isGift && model.rongMessage?.expansion != null) View.VISIBLE else View.GONE
            mineVipEmotion.visibility = if (isVip || isGif) View.VISIBLE else View.GONE
            mineGifEarning.text = ""
            mineVideoLayout.visibility = if (isVideo) View.VISIBLE else View.GONE
            mineVoiceLayout.visibility = if (isVoice) View.VISIBLE else View.GONE
            mineVoiceEarning.text = ""
            mineImageEarning.text = ""
            mineVideoEarning.text = ""
            mineStateLayout.visibility = if (isState) View.VISIBLE else View.GONE

            // The retry label appears only for a ChatModel with a non-empty retryMessage. Its
            // click handler is attached only in the mine-side text branch.
            mineRetry.visibility = if (model is ChatMessage.ChatModel && model.retryMessage.isNotEmpty()) View.VISIBLE else View.GONE

            // The peer bubble takes its alias flag from the looked-up user's id, which is null
            // when no user is cached. The mine bubble takes it from the current user.
            if (isPeerMessage) {
                showMessageBubble(peerMessageContainer, level, UserIdentityHelper.isAliasId(user?.targetId))
            } else {
                showMessageBubble(mineMessageContainer, level, UserIdentityHelper.isCurrentAlias())
            }

            if (model is ChatMessage.SystemModel) {
                messageTime.text = model.timeString
                bindSystemMessage(systemMessage, model, model.targetId)
            } else if (model is ChatMessage.ChatModel) {
                messageTime.text = model.timeString

                // The parsed result from MessageParser, rather than the raw message string, is
                // what both sides display.
                val text = MessageParser.parse(messageTime.context.resources, model.message)

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    peerContent.text = text
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    mineContent.text = text
                    bindEarning(model.earning, mineTextEarning)

                    // noFastClick wraps the handler. The listener receives the message's localId
                    // together with the retryMessage that made the label visible.
                    mineRetry.setOnClickListener {
                        it.noFastClick {
                            listener?.onError(model.localId, model.retryMessage)
                        }
                    }
                }
            } else if (model is ChatMessage.ImageModel) {
                messageTime.text = model.timeString
                // With no thumbnail, the full url is shown directly and nothing is preloaded. With
                // a thumbnail, the original is preloaded at full size into Glide's resource disk
                // cache while the thumbnail is displayed. Example: thumbnailUrl "" loads url; a
                // non-empty thumbnailUrl loads that preview and warms the cache for url.
                val previewUrl = model.thumbnailUrl
                val imageUrl = if (previewUrl.isNullOrEmpty()) {
                    model.url
                } else {
                    // Preload the original image while the preview is shown
                    Glide.with(peerAvatar.context).load(model.url)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                            .dontAnimate().preload()
                    previewUrl
                }

                Logger.info(imageUrl)
                // The progress drawable is started before the load so the placeholder animates
                // while Glide fetches.
                val placeHolder = ProgressDrawableFactory.createWithColor(peerAvatar.context)
                placeHolder.start()

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    // The target sets the drawable itself and then calls updateBorder, so the
                    // listener hears about it only after the new image has been laid out.
                    // onLoadCleared puts the placeholder back when the request is cleared, for
                    // example at the start of the next bind.
                    peerImageTarget = Glide.with(peerImage.context).load(imageUrl).placeholder(placeHolder)
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    peerImage.setImageDrawable(resource)
                                    updateBorder(peerImage, listener)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                    peerImage.setImageDrawable(placeholder)
                                }
                            })
                    peerImage.setOnClickListener {
                        // The viewer always gets the full url, never the preview, with zeros for
                        // the two numeric arguments.
                        listener?.onImageDisplay(model.url, 0, 0, peerImage)
                    }
                } else {
                    // The spinner over my own image follows model.loading, which bind always reset
                    // to gone above.
                    mineImageLoading.visibility = if (model.loading) View.VISIBLE else View.GONE
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    mineImageTarget = Glide.with(mineImage.context).load(imageUrl).placeholder(placeHolder)
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    Logger.debug("width: ${resource.intrinsicWidth}, ${resource.intrinsicHeight}")
                                    // When isEmptyMessage(model) holds, the fetched drawable is
                                    // ignored and loadLocalImage loads imageUrl at Dp(120)
                                    // instead. updateBorder runs in both cases.
                                    if (isEmptyMessage(model)) {
                                        loadLocalImage(mineImage, imageUrl, Dp(120).dp)
                                    } else {
                                        mineImage.setImageDrawable(resource)
                                    }
                                    updateBorder(mineImage, listener)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                    mineImage.setImageDrawable(placeholder)
                                }
                            })
                    // Earning text is shown only on my own image, and bindEarning decides whether
                    // it is visible at all.
                    bindEarning(model.earning, mineImageEarning)
                    mineImage.setOnClickListener {
                        listener?.onImageDisplay(model.url, 0, 0, mineImage)
                    }
                }
            } else if (model is ChatMessage.GifModel) {
                messageTime.text = model.timeString

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    ImageLoader.loadGif(peerAvatar.context, peerVipEmotion, model.vipEmotionUrl)
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    ImageLoader.loadGif(mineAvatar.context, mineVipEmotion, model.vipEmotionUrl)
                    bindEarning(model.earning, mineGifEarning)
                }
            } else if (model is ChatMessage.GiftModel) {
                // With no underlying message, expansion is null and canExpansion defaults to
                // false, so the claim label never appears.
                val rm = model.rongMessage
                val expansion = rm?.expansion
                val canExpansion = rm?.isCanIncludeExpansion ?: false
                Logger.info("expansion: $expansion, can expansion: $canExpansion")
                val isWxGift = (model.giftId == wxGiftId)
                val status = giftStatus(expansion)
                // The WeChat gift earns a fixed share of its price
                val earning = if (isWxGift) (wxGiftPrice * 0.72).toInt() else giftEarning(expansion)

                messageTime.text = model.timeString

                val iconUrl = ChatInitializer.getGiftIconUrl(model.giftId)
                val name = model.giftName

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)

                    peerGiftTitle.text = formatGiftMessage(model.giftId, true)
                    peerGiftName.text = formatGiftName(name)
                    ImageLoader.loadImage(peerAvatar.context, peerGiftIcon, iconUrl)

                    // A gift counts as received when its status equals RECEIVE_SUCCESS or when it
                    // is the configured wx gift, whatever its expansion says.
                    val receive = status == GiftExpansionStatus.RECEIVE_SUCCESS.value || isWxGift
                    peerGiftStatus.setOnClickListener {
                        it.noFastClick {
                            onGiftClick(listener, model, receive)
                        }
                    }

                    // Visibility is set before the text. The empty-text arm also forces INVISIBLE,
                    // which keeps the label's space in the layout. Example: if receive and earning
                    // > 0 but canExpansion is false, the return-gift text is set while the label
                    // stays invisible.
                    peerGiftStatus.visibility = if (canExpansion) View.VISIBLE else View.INVISIBLE
                    peerGiftStatus.text = if (receive && earning > 0) {
                        "回赠礼物"
                    } else if (canExpansion) {
                        "点击领取"
                    } else {
                        peerGiftStatus.visibility = View.INVISIBLE
                        ""
                    }

                    // A received gift with positive earning shows "+earning" plus the unit. A
                    // RECEIVE_FAIL status shows the returned-gift notice. Every other case hides
                    // the line and removes its space.
                    if (receive && earning > 0) {
                        peerGiftEarning.visibility = View.VISIBLE
                        peerGiftEarning.text = "+" + earning + "钻石"
                    } else if (status == GiftExpansionStatus.RECEIVE_FAIL.value) {
                        peerGiftEarning.visibility = View.VISIBLE
                        peerGiftEarning.text = "未及时领取，礼物退回"
                    } else {
                        peerGiftEarning.visibility = View.GONE
                    }
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    // formatGiftMessage is called without the receive flag, so my own gift rows
                    // use the "sent" prefix.
                    mineGiftTitle.text = formatGiftMessage(model.giftId)
                    mineGiftName.text = formatGiftName(name)
                    ImageLoader.loadImage(mineGift.context, mineGift, iconUrl)

                    // Shown only when status is non-zero and the message can carry an expansion.
                    // Statuses other than RECEIVE_SUCCESS and RECEIVE_FAIL get empty text.
                    mineGiftStatus.visibility = if (status != 0 && canExpansion) View.VISIBLE else View.INVISIBLE
                    mineGiftStatus.text = when (status) {
                        GiftExpansionStatus.RECEIVE_SUCCESS.value -> {
                            "对方已领取礼物"
                        }
                        GiftExpansionStatus.RECEIVE_FAIL.value -> {
                            "未及时领取，礼物退回"
                        }
                        else -> {
                            ""
                        }
                    }
                }
            } else if (model is ChatMessage.VideoModel) {
                messageTime.text = model.timeString

                // An empty cover falls back to the video url itself, so the image loader is handed
                // the video address.
                var cover = model.cover
                if (cover.isEmpty()) {
                    cover = model.videoUrl
                }

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    ImageLoader.loadImage(peerVideoCover.context, peerVideoCover, cover)

                    peerVideoLayout.setOnClickListener {
                        // An analytics event is logged first; the video url then goes to the
                        // listener as a link.
                        MobclickAgent.onEvent(peerVideoLayout.context, "sweet_video_clicked")
                        listener?.onLinkClick(model.videoUrl)
                    }
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    mineVideoLoading.visibility = if (model.loading) View.VISIBLE else View.GONE

                    ImageLoader.loadImage(mineVideoCover.context, mineVideoCover, cover)
                    bindEarning(model.earning, mineVideoEarning)

                    mineVideoLayout.setOnClickListener {
                        MobclickAgent.onEvent(mineVideoLayout.context, "sweet_video_clicked")
                        listener?.onLinkClick(model.videoUrl)
                    }
                }
            } else if (model is ChatMessage.RoomModel) {
                // Room and web messages always use the peer avatar and peer content, whoever sent
                // them. LinkMovementMethod makes the generated spans clickable.
                messageTime.text = model.timeString
                bindPeerAvatar(peerAvatar, user, level, peerWxIcon)

                peerContent.setText(RichMessageGenerator.generateRoomMessage(peerContent.context, model).create())
                peerContent.movementMethod = LinkMovementMethod.getInstance()
            } else if (model is ChatMessage.WebModel) {
                messageTime.setText(model.timeString)
                bindPeerAvatar(peerAvatar, user, level, peerWxIcon)

                peerContent.setText(RichMessageGenerator.generateWebMessage(model).create())
                peerContent.movementMethod = LinkMovementMethod.getInstance()
            } else if (model is ChatMessage.VoiceModel) {
                messageTime.text = model.timeString
                // formatDuration turns a duration of 0 into an empty label. Each click handler
                // reads layoutPosition when it fires, so the listener gets the row's current
                // position.
                val time = formatDuration(model.duration)
                val url = model.url
                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)

                    peerVoiceDuration.text = time
                    peerVoiceLayout.setOnClickListener {
                        playVoice(url, peerVoiceIcon, layoutPosition, listener)
                    }
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)

                    mineVoiceDuration.text = time
                    bindEarning(model.earning, mineVoiceEarning)

                    mineVoiceLayout.setOnClickListener {
                        playVoice(url, mineVoiceIcon, layoutPosition, listener)
                    }
                }
            } else if (model is ChatMessage.CallModel) {
                messageTime.text = model.timeString
                //[视频/语音/**]

                val summary = buildCallSummary(model)
                val padding = ScreenUtils.dpToPx(itemView.context, 5f)
                val drawableId = if (model.video) {
                    R.drawable.im_msg_video_call_icon
                } else {
                    R.drawable.im_msg_audio_call_icon
                }

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    peerContent.text = summary
                    peerContent.setCompoundDrawablePadding(padding)
                    peerContent.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
                    // Confirming the dialog starts a call with the message's targetId and video
                    // flag. The level and authMode used are the values captured at this bind.
                    peerContent.setOnClickListener {
                        it.noFastClick {
                            showCallDialog(peerContent.context, model.targetId, model.video, level, authMode)
                        }
                    }
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    mineContent.text = summary
                    mineContent.setCompoundDrawablePadding(padding)
                    mineContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
                    mineContent.setOnClickListener {
                        it.noFastClick {
                            showCallDialog(mineContent.context, model.targetId, model.video, level, authMode)
                        }
                    }
                }
            } else if (model is ChatMessage.StateModel) {
                messageTime.text = model.timeString
                // State type: 0 text, 1 voice, 3 video
                val stateType = model.type
                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    peerStateMsg.text = model.message
                    peerStateText.visibility = if (stateType == 0) View.VISIBLE else View.GONE
                    peerStateText.text = model.text
                    peerStateVideoPlayIcon.visibility = if (stateType == 3) View.VISIBLE else View.GONE
                    peerStateVoice.visibility = if (stateType == 1) View.VISIBLE else View.GONE
                    // Any type other than 0 and 1, not only 3, loads model.cover into the image.
                    if (stateType == 0 || stateType == 1) {
                        peerStateImage.setImageResource(R.drawable.gallery_state_placeholder)
                    } else {
                        ImageLoader.loadImage(peerStateImage.context, peerStateImage, model.cover)
                    }
                    // Both sides open the same state detail screen by stateId.
                    peerStateLayout.setOnClickListener {
                        openStateDetail(model.stateId)
                    }
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    mineStateMsg.text = model.message
                    mineStateText.visibility = if (stateType == 0) View.VISIBLE else View.GONE
                    mineStateText.text = model.text
                    mineStateVideoPlayIcon.visibility = if (stateType == 3) View.VISIBLE else View.GONE
                    mineStateVoice.visibility = if (stateType == 1) View.VISIBLE else View.GONE
                    if (stateType == 0 || stateType == 1) {
                        mineStateImage.setImageResource(R.drawable.gallery_state_placeholder)
                    } else {
                        ImageLoader.loadImage(mineStateImage.context, mineStateImage, model.cover)
                    }
                    mineStateLayout.setOnClickListener {
                        openStateDetail(model.stateId)
                    }
                }
            } else if (model is ChatMessage.LocalGifModel) {
                messageTime.text = model.timeString

                if (isPeerMessage) {
                    bindPeerAvatar(peerAvatar, user, level, peerWxIcon)
                    // Local GIFs load from a drawable resource id rather than a url; on the mine
                    // side they share the GIF earning label with GifModel.
                    ImageLoader.loadResGif(peerAvatar.context, peerVipEmotion, model.resId)
                } else {
                    bindMineAvatar(mineAvatar, level, mineWxIcon)
                    ImageLoader.loadResGif(mineAvatar.context, mineVipEmotion, model.resId)
                    bindEarning(model.earning, mineGifEarning)
                }
            }

            // A blank or whitespace-only timeString hides the time row. A model that matches no
            // branch keeps whatever text the holder already had.
            messageTime.visibility = if (messageTime.text.trim().isNotEmpty()) View.VISIBLE else View.GONE
        }

        /**
         * An empty message hides the view and returns before any styling. The templateId picks the
         * leading icon: 2001, 2006, and 100 and 2003 (which share one icon) each have one; every
         * other id gets none. Only 100 and 2003 also set a transparent tint with DST_OVER mode.
         * Template 2006 gets a top-to-bottom pink gradient background, and every other template
         * gets the black_50 color. The message becomes a router link only when linkText is
         * non-null, non-empty and occurs inside the message; otherwise plain text is shown.
         */
        private fun bindSystemMessage(view: carbon.widget.TextView, model: ChatMessage.SystemModel, targetId: String = "") {
            if (model.message.isEmpty()) {
                view.visibility = View.GONE
                return
            }

            val drawableId = when (model.templateId) {
                2001 -> {
                    R.drawable.im_system_icon_default
                }
                100 -> {
                    view.setTint(Color.TRANSPARENT)
                    view.setTintMode(PorterDuff.Mode.DST_OVER)
                    R.drawable.im_system_icon_sensitive
                }
                2003 -> {
                    view.setTint(Color.TRANSPARENT)
                    view.setTintMode(PorterDuff.Mode.DST_OVER)
                    R.drawable.im_system_icon_sensitive
                }
                2006 -> {
                    R.drawable.im_system_icon_fate
                }
                else -> {
                    0
                }
            }
            view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)

            val defBg = ColorDrawable(ContextCompat.getColor(view.context, R.color.black_50))
            val bg = if (model.templateId == 2006) {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor("#FECBE7"), Color.parseColor("#FA65AA")))
            } else {
                defBg
            }
            view.background = bg


            val linkText = model.linkText
            if (linkText != null) {
                if (linkText.isNotEmpty() && model.message.contains(linkText)) {
                    val message = RichMessageGenerator.generateAppRouterMessage(model.message, linkText, model.linkClientUrl, targetId)
                    view.setText(message.create())
                    view.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    view.text = model.message
                }
            } else {
                view.text = model.message
            }
        }

        /**
         * On confirm, a current user who is an alias with level below 1 joins through CallJoiner.
         * A current alias at level 1 or above posts InviteCallEvent. A non-alias posts
         * DirectCallEvent. The dialog is dismissed after any of these. Cancel has no handler and
         * just closes the dialog.
         */
        private fun showCallDialog(context: Context, targetId: String, video: Boolean, level: Int, authMode: Boolean) {
            CustomAlertDialog.Builder(context)
                    .setMessage("是否发起呼叫？")
                    .setPositiveButton(R.string.imi_common_button_ok) { dialog, _ ->
                        if (UserIdentityHelper.isCurrentAlias()) {
                            if (level < 1) {
                                CallJoiner.join(context, video, authMode)
                            } else {
                                EventBus.getDefault().post(InviteCallEvent(targetId, video))
                            }
                        } else {
                            EventBus.getDefault().post(DirectCallEvent(targetId, video))
                        }
                        dialog?.dismiss()
                    }
                    .setNegativeButton(R.string.imi_common_button_cancel, null)
                    .create()
                    .show()
        }

        /**
         * Always uses the current user from UserStore, not the message. The border set is always
         * mineAvatarBorder, and the wx icon follows the user's isHasWxGift flag. Tapping the
         * avatar opens the user's own profile.
         */
        private fun bindMineAvatar(view: ImageView, level: Int, wxIcon: ImageView) {
            val user = UserStore.getUser()
            view.context.let { ctx ->
                ImageLoader.loadAvatar(ctx, view, user.avatarUrl, R.drawable.ivp_common_default_avatar_80)
                showAvatarBorder(mineAvatarBorder, level, UserIdentityHelper.isCurrentAlias())
                with(wxIcon) {
                    visibility = if (user.isHasWxGift) View.VISIBLE else View.GONE
                }

                view.setOnClickListener {
                    navigateToOwnProfile()
                }
            }
        }

        /**
         * With a null user the method returns without touching the avatar, border, click handler
         * or wx icon. Otherwise the avatar url is forced to https, and the border's alias flag
         * comes from the user's targetId.
         */
        private fun bindPeerAvatar(view: ImageView, user: RemoteIMUser?, level: Int, wxIcon: ImageView) {
            Logger.info(user?.toString())
            if (user != null) {
                view.context.let { ctx ->
                    ImageLoader.loadAvatar(ctx, view, ensureHttps(user.avatar), R.drawable.ivp_common_default_avatar_80)
                    showAvatarBorder(peerAvatarBorder, level, UserIdentityHelper.isAliasId(user.targetId))

                    // The flags are read when the tap happens. alias == 1 logs an analytics event
                    // and is passed on, along with authentication == 1 and the numeric userId.
                    view.setOnClickListener {
                        val isAlias = user.alias == 1
                        if (isAlias) {
                            MobclickAgent.onEvent(view.context, "voice_alias_info_clicked")
                        }

                        navigateToProfileFromConversation(user.userId.toInt(), user.authentication == 1, isAlias)
                    }

                    // The wx icon is shown only when weiXinUser is exactly 1.
                    wxIcon.visibility = if (user.weiXinUser != 1) View.GONE else View.VISIBLE
                }
            }
        }

        /**
         * Earnings are shown only when the current user is authenticated (isAuthenticated == 1) or
         * is an alias, and the amount is above zero. Example: earning 5 for a user who is neither
         * gives empty text. Zero or negative earning always gives empty text.
         */
        private fun bindEarning(earning: Int, view: TextView) {
            val user = UserStore.getUser()
            val showEarning = user.isAuthenticated == 1 || user.isAlias
            if (earning > 0 && showEarning) {
                view.text = view.context.getString(R.string.message_earning, earning)
            } else {
                view.text = ""
            }
        }

        /**
         * A received gift asks the listener for onRetry. An unclaimed one passes the gift's id,
         * usn and store to onRedPacketResult.
         */
        private fun onGiftClick(listener: MessageActionListener?, model: ChatMessage.GiftModel, receive: Boolean) {
            if (receive) {
                listener?.onRetry()
            } else {
                listener?.onRedPacketResult(model.giftId, model.giftUsn, model.store)
            }
        }

        /**
         * The summary starts with the video or voice label. Type 0 and type 1 each append a status
         * word. Type 2 appends a space, the duration, and a unit whose AbsoluteSizeSpan of 10dp
         * covers only the unit characters. Example: type 2 with duration 3 yields the label, " 3",
         * then the smaller unit. Any other type leaves just the base label.
         */
        private fun buildCallSummary(model: ChatMessage.CallModel): SpannableStringBuilder {
            val type = if (model.video) "视频" else "语音"
            val summary = SpannableStringBuilder(type + "通话")
            // Call result: 0 cancelled, 1 not answered, 2 finished
            when (model.type) {
                0 -> {
                    summary.append("已取消")
                }
                1 -> {
                    summary.append("未接听")
                }
                2 -> {
                    val durationSpan = AbsoluteSizeSpan(10, true)
                    summary.append(" " + model.duration)
                    val index = summary.length
                    summary.append("分钟").setSpan(durationSpan, index, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return summary
        }

        /**
         * Navigates through ARouter to the state detail route, passing the id as the state_id
         * extra.
         */
        private fun openStateDetail(stateId: Int) {
            ARouter.getInstance().build("/app/activity/state_detail")
                    .withInt("state_id", stateId).navigation()
        }

        /**
         * The prefix depends on isReceive, which defaults to false. Gift id 2578 swaps in a
         * different suffix; every other id uses the plain one.
         */
        private fun formatGiftMessage(gid: Int, isReceive: Boolean = false): CharSequence {
            var suffix = "礼物"
            if (gid == 2578) {
                suffix = "招呼礼物"
            }
            val prefix = if (isReceive) "收到" else "赠送"
            return prefix + suffix
        }

        /**
         * Example: a name of "Rose" becomes "Rosex1"; the count shown is always 1.
         */
        private fun formatGiftName(name: String): String {
            return "${name}x1"
        }

        /**
         * Example: 0 gives "" and 12 gives 12 followed by a double-quote mark.
         */
        private fun formatDuration(time: Int): String {
            return if (time == 0) "" else time.toString() + "\""
        }

        /**
         * Playback is left to the listener, which gets the url, the icon view and the row
         * position.
         */
        private fun playVoice(url: String, view: ImageView, position: Int, listener: MessageActionListener?) {
            listener?.onIconDisplay(url, view, position)
        }

        /**
         * The listener removes itself on its first callback, so onDismiss is sent once per image
         * load, after the layout that follows the new drawable.
         */
        private fun updateBorder(view: ImageView, listener: MessageActionListener?) {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    listener?.onDismiss()
                }
            })
        }

        /**
         * attachToRoot is false because RecyclerView adds the item view itself.
         */
        companion object {
            fun create(parent: ViewGroup): MessageViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_list, parent, false)
                return MessageViewHolder(view)
            }
        }
    }

    /**
     * Binds the trailing card row. A missing card hides the content but the row itself stays in
     * the list.
     */
    internal class UserCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentRoot: ConstraintLayout = itemView.findViewById(R.id.content_root)
        val ageText: TextView = itemView.findViewById(R.id.user_card_age)
        val locationText: TextView = itemView.findViewById(R.id.user_card_location)
        val photoList: RecyclerView = itemView.findViewById(R.id.user_card_photo_list)
        val photoEmptyText: TextView = itemView.findViewById(R.id.user_card_photo_list_empty)
        val switcher: ImageView = itemView.findViewById(R.id.user_card_switcher)
        val editProfileText: TextView = itemView.findViewById(R.id.user_card_edit)

        init {
            // The tap areas of the switcher and edit link are grown asymmetrically beyond their
            // drawn bounds.
            TouchAreaExpander.expandTouchDelegateAsym(switcher, 16, 8, 16, 16)
            TouchAreaExpander.expandTouchDelegateAsym(editProfileText, 30, 8, 16, 30)
        }

        @SuppressLint("SetTextI18n")
        fun bind(model: UserCard?, targetId: String, listener: MessageActionListener?) {
            if (model == null) {
                contentRoot.visibility = View.GONE
                return
            }

            contentRoot.visibility = View.VISIBLE

            val ageDesc = "年龄：" + AgeUtils.formatAge(model.age)
            ageText.text = ageDesc
            val occupation = model.occupation
            val locDesc = if (model.location == "保密" && !occupation.isNullOrEmpty()) {
                "职业：$occupation"
            } else {
                "地区：${model.location}"
            }
            locationText.text = locDesc

            // The card's targetId has its prefix stripped by stripEtpPrefix and is compared as a
            // string with the current uid, which decides who the card belongs to.
            val isNotSelf = UserIdentityHelper.stripEtpPrefix(model.targetId) != UserStore.getUid().toString()
            itemView.setOnClickListener {
                startCall(isNotSelf, targetId)
            }

            // A new PhotoAdapter is created on every bind. At most the first three photos are
            // shown: 5 photos give subList(0, 3), while 2 photos give both. Photo taps behave like
            // a tap on the card.
            if (model.photoList.isNotEmpty()) {
                photoList.visibility = View.VISIBLE
                photoEmptyText.visibility = View.GONE
                val adapter = PhotoAdapter()
                photoList.adapter = adapter
                val size = min(3, model.photoList.size)
                adapter.setData(model.photoList.subList(0, size))
                adapter.setOnItemClickListener { _, _ ->
                    startCall(isNotSelf, targetId)
                }
            } else {
                photoList.visibility = View.GONE
                photoEmptyText.visibility = View.VISIBLE
            }

            // The switcher only forwards onCancel to the listener.
            switcher.setOnClickListener {
                listener?.onCancel()
            }

            // The edit link is shown only on the current user's own card.
            editProfileText.visibility = if (!isNotSelf) View.VISIBLE else View.GONE
            editProfileText.setOnClickListener {
                ProfileDetailActivity.start(editProfileText.context, true)
            }
        }

        /**
         * Opens a profile rather than starting a call: the peer's profile when the card is not the
         * current user's, otherwise the user's own. If no cached user exists for targetId, nothing
         * happens.
         */
        private fun startCall(isNotSelf: Boolean, targetId: String) {
            if (isNotSelf) {
                RemoteUserDao.getUser(targetId)?.let {
                    navigateToProfileFromConversation(it.userId.toInt(), it.authentication == 1, it.alias == 1)
                }
            } else {
                navigateToOwnProfile()
            }
        }

        companion object {
            fun create(parent: ViewGroup): UserCardViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_user_card, parent, false)
                return UserCardViewHolder(view)
            }
        }
    }

    /**
     * These values must stay distinct and match the cases in onCreateViewHolder; TYPE_SYSTEM is
     * only produced for the isWxGiftMessage rows.
     */
    companion object {
        const val TYPE_MESSAGE = 0
        const val TYPE_USER_CARD = 1
        const val TYPE_SYSTEM = 2
    }
}
