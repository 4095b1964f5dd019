/*
 * Picks the car id to display. Ids of 1000 and above pass through unchanged; lower ids are
 * replaced by the rich level when the level and VIP thresholds allow it, otherwise by 0.
 */
package app.social

object CarIdResolver {

    @JvmStatic
    fun resolveCarId(carId: Int, richLevel: Int, vipLevel: Int): Int {
        // For example, carId 5 with richLevel 20 and vipLevel 3 returns 20, but with vipLevel 2 it
        // returns 0. carId 1500 returns 1500 whatever the levels are.
        if (carId < 1000) {
            if (richLevel in 12..18 ||
                richLevel in 19..24 && vipLevel >= 3 ||
                richLevel >= 25 && vipLevel >= 6
            ) {
                return richLevel
            }
            return 0
        }
        return carId
    }
}
