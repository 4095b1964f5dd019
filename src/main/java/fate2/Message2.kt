package fate2

/**
 * Sealed, so a `when` over the subclasses is exhaustive without an else branch.
 */
sealed class Message2 {
  abstract val id: Int
  abstract val userId: Int
  abstract val avatar: String
  abstract val peerIsSender: Boolean

  data class Text(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val text: String
  ) : Message2()

  data class Image(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val url: String
  ) : Message2()

  data class Video(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val url: String,
    val duration: Int
  ) : Message2()

  data class Audio(
    override val id: Int,
    override val userId: Int,
    override val avatar: String,
    override val peerIsSender: Boolean,
    val url: String,
    val duration: Int
  ) : Message2()

  /**
   * Every field but text has a default, so a System message can be built from text alone; two such
   * messages with equal text are then equal as data classes.
   */
  data class System(
    override val id: Int = 0,
    override val userId: Int = 0,
    override val avatar: String = "",
    override val peerIsSender: Boolean = false,
    val text: String
  ) : Message2()
}
