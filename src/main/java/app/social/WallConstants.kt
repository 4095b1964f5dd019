/*
 * Shared string keys for the wall recharge and wall gift entries.
 */
package app.social

object WallConstants {

    const val WALL_RECHARGE_KEY = "wall_recharge"

    const val WALL_GIFT_KEY = "wall_gift"
}
