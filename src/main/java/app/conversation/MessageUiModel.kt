/*
 * Models one IM message for display as a sealed hierarchy, with one data class per message kind
 * holding that kind's own data. The base class also carries mutable fields shared by every kind.
 * Those fields sit in the class body rather than in constructors, so they must be assigned after
 * construction. Each subclass's generated equals, hashCode and copy use only its own constructor
 * properties, so two models that differ only in shared fields compare equal.
 */
package app.conversation

import com.welvidor.rongim.message.RedPacketUserInfo
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.redpacket.RedPacketInfo
import io.rong.imlib.model.Message

/**
 * UI Model for IM message. Different types of message contains different data.
 */
sealed class MessageUiModel {
    var targetId: String = ""
    var senderId: String = ""
    var message: String = ""
    /**
     * Stays null until a caller attaches the underlying Rong message object.
     */
    var rongMessage: Message? = null
    var timeString: String = ""
    var sentTime: Long = 0L
    var alias: Boolean = false
    var senderInfo: ExtraUserInfo? = null
    /**
     * Defaults to 0, and toString below leaves it out.
     */
    var localId: Int = 0

    /**
     * Every property has a default, so a plain chat model can be built with no arguments and then
     * filled in.
     */
    data class ChatModel(
            var earning: Int = 0,
            var atId: String = "",
            var atNickname: String = "",
            var retryMessage: String = "",
    ) : MessageUiModel()

    data class SystemModel(
            var linkText: String? = "",
            var linkWwwUrl: String? = "",
            var linkClientUrl: String? = "",
            var imgUrl: String? = "",
            var templateId: Int = 0,
            var description: String? = "",
    ) : MessageUiModel()

    data class RoomModel(
            var link: String,
            var roomId: String,
    ) : MessageUiModel()

    data class WebModel(
            var link: String,
            var url: String,
    ) : MessageUiModel()

    data class ImageModel(
            var url: String = "",
            var thumbnailUrl: String? = "",
            var width: Int = 0,
            var height: Int = 0,
            var loading: Boolean = false,
            var earning: Int = 0,
    ) : MessageUiModel()

    data class StateModel(
            var stateId: Int,
            var cover: String,
            var text: String,
            var type: Int,
    ) : MessageUiModel()

    data class VoiceModel(
            var url: String,
            var duration: Int,
            var earning: Int,
    ) : MessageUiModel()

    /**
     * The only kind whose properties are all val, so a call model's data cannot change once it is
     * built.
     */
    data class CallModel(
            val type: Int,
            val duration: Int = 0,
            val video: Boolean,
    ) : MessageUiModel()

    data class DestroyChatRoomModel(
            var chatRoomId: Int,
    ) : MessageUiModel()

    data class VideoModel(
            var videoUrl: String,
            var cover: String = "",
            var loading: Boolean = false,
            var earning: Int = 0,
    ) : MessageUiModel()

    /**
     * Each instance gets its own new empty grabbedList by default; myResult and grabUser stay null
     * until assigned.
     */
    data class RedPacketModel(
            var id: String,
            var type: Int,
            var amount: Int = 0,
            var num: Int = 0,
            var wishes: String,
            var grabbedList: ArrayList<RedPacketUserInfo> = arrayListOf(),
            var myResult: RedPacketInfo? = null,
            var grabUser: RedPacketUserInfo? = null,
    ) : MessageUiModel()

    /**
     * Only store is a val here, so the gift's store flag is fixed when the model is built.
     */
    data class GiftModel(
            var giftId: Int,
            var giftName: String = "",
            var giftUsn: String,
            var earning: Int = 0,
            val store: Boolean = false,
            /** The gift was taken (or can no longer be taken): the chat shows it as received. */
            var received: Boolean = false,
    ) : MessageUiModel()

    data class GifModel(
            var vipEmotionUrl: String = "",
            var earning: Int = 0,
    ) : MessageUiModel()

    data class LocalGifModel(
            var resId: Int = 0,
            var earning: Int = 0,
    ) : MessageUiModel()

    /**
     * Both users are required, with no defaults.
     */
    data class RecommendModel(
            var leftUser: RecommendUser,
            var rightUser: RecommendUser,
    ) : MessageUiModel()

    /**
     * Prints only the shared fields. Subclasses replace it with their generated data-class
     * toString, which shows their constructor properties instead.
     */
    override fun toString(): String {
        return "MessageUiModel(targetId='$targetId', " +
                "senderId='$senderId', " +
                "message='$message', " +
                "rongMessage=$rongMessage, " +
                "timeString='$timeString', " +
                "sentTime=$sentTime, " +
                "alias=$alias, " +
                "senderInfo=$senderInfo)"
    }
}
