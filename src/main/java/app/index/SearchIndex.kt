/*
 * Holds mutable, insertion-ordered maps and lists keyed by long ids, strings, tracks and
 * categories, with no methods, so other code fills and reads them directly.
 */
package app.index

import pz.l1_2

class SearchIndex {
    val keyLabels = LinkedHashMap<String, Int>()
    val tagIndex = LinkedHashMap<String, Int>()
    val primaryItems = ArrayList<Track>()
    val secondaryItems = ArrayList<Track>()
    val forwardLinks = LinkedHashMap<Long, ArrayList<Long>>()
    val reverseLinks = LinkedHashMap<Long, ArrayList<Long>>()
    val parentIds = LinkedHashMap<Long, Long>()
    val itemLabels = LinkedHashMap<Track, ArrayList<String>>()
    val idLabels = LinkedHashMap<Long, ArrayList<String>>()
    val nameIndex = LinkedHashMap<Category, ArrayList<String>>()
    val labelsById = LinkedHashMap<Long, ArrayList<String>>()
    /**
     * Two-level lookup: an id first, then a string key within that id's own map.
     */
    val handlersById = LinkedHashMap<Long, LinkedHashMap<String, k00.a_2<l1_2>>>()
}
