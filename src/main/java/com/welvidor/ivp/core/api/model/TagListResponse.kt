/*
 * Groups two separate TagBean lists, hobbyTags and characterTags, into one response object.
 */
package com.welvidor.ivp.core.api.model

data class TagListResponse(
    val hobbyTags: List<TagBean>, val characterTags: List<TagBean>
)
