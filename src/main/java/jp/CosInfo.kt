/*
 * Carries one upload's bucket, object path, access URL and duration.
 */
package jp

import app.common.Seconds

data class CosInfo(
    val buckName: String,
    val cosPath: String,
    val accessUrl: String,
    val duration: Seconds = Seconds(0),
)
