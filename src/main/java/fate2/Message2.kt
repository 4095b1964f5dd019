package fate2

/**
 * Sealed, so a `when` over the subclasses is exhaustive without an else branch.
 */
sealed class Message2 {
  abstract val id: Int
  abstract val userId: Int
  abstract val avatar: String
  abstract val peerIsSender: Boolean

  data class TextMessage2(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val readText: String
  ) : Message2()

  data class ImageMessage(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val readUrl: String
  ) : Message2()

  data class VideoMessage(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val readUrl: String,
    val readDuration: Int
  ) : Message2()

  data class AudioMessage(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val readUrl: String,
    val readDuration: Int
  ) : Message2()

  /**
   * Every field but text has a default, so a SystemMessage can be built from text alone; two such
   * messages with equal text are then equal as data classes.
   */
  data class SystemMessage(
    override val id: Int = 0,
    override val userId: Int = 0,
    override val avatar: String = "",
    override val peerIsSender: Boolean = false,
    val readText: String
  ) : Message2()
}
