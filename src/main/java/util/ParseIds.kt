package util

/**
 * The badge ids of a comma-separated list ("3,12,7" gives [3, 12, 7]); blank and non-numeric
 * parts are skipped. richLevel is the user's wealth level at the time of parsing; the ids alone
 * make the list.
 */
fun parseIds(ids: String?, separator: String, richLevel: Int): ArrayList<Int> {
    val result = ArrayList<Int>()
    ids ?: return result
    for (part in ids.split(separator)) {
        part.trim().toIntOrNull()?.let { result.add(it) }
    }
    return result
}
