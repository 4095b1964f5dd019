/*
 * Holds shared string keys for the maximum-number and tag-list parameters.
 */
package app.video.config

object VideoParamKeys {
    const val MAX_NUM_KEY = "max_num"

    const val TAG_LIST_KEY = "tag_list"
}
