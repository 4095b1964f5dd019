/*
 * Produces random placeholder RalsaNia entries, each with its own gallery, for lists that run
 * without server data, such as the mock paging source. buildSocialStates calls buildGalleryList
 * once per entry, so gallery lengths differ between entries and between calls.
 */
package ralsania.paging

import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import java.util.Random

object SampleData {
    /**
     * Builds 56 entries, indices 0 to 55, with new random values on every call, so repeated calls
     * give different lists. Ages fall in 18..57, memberType in -1..3 and authStatus in 0..2;
     * likeNum of entry 0 is always 0.
     */
    fun buildSocialStates(): List<RalsaNia> {
        // A fresh Random is made for each random field, and each entry gets its own new gallery
        // list.
        return mutableListOf<RalsaNia>().apply {
            (0..55).forEach { index ->
                add(
                    RalsaNia(
                        userId = 0,
                        avatar = "https://media.example/image/avatar.png",
                        nickname = "nickname$index",
                        gender = if (index % 2 == 0) "男" else "女",
                        age = Random().nextInt(40) + 18,
                        location = "火星${index}号",
                        text = "nickname${index}balabala",
                        voiceUrl = "",
                        voiceDuration = 0,
                        gallery = buildGalleryList(),
                        time = "${index % 3}天前",
                        hasLike = Random().nextBoolean(),
                        likeNum = index * Random().nextInt(200),
                        commentNum = Random().nextInt(1500),
                        memberType = Random().nextInt(5) - 1,
                        authStatus = Random().nextInt(3),
                        weiXinUser = Random().nextInt(1),
                        likeList = emptyList(),
                        commentList = emptyList()
                    )
                )
            }
        }
    }

    /**
     * Returns between 1 and 9 items, with indices 0 up to 8, so indexing the two 9-entry URL lists
     * never runs past their end.
     */
    fun buildGalleryList(): ArrayList<GalleryItem> {
        // Only even indices read from this list.
        val videoUrl = listOf(
            "https://media.example/video/sample-1.mp4",
            "https://media.example/video/sample-2.mp4",
            "https://media.example/video/sample-1.mp4",
            "https://media.example/video/sample-2.mp4",
            "https://media.example/video/sample-1.mp4",
            "https://media.example/video/sample-1.mp4",
            "https://media.example/video/sample-2.mp4",
            "https://media.example/video/sample-2.mp4",
            "https://media.example/video/sample-1.mp4"
        )

        // Only odd indices read from this list.
        val imageUrl = listOf(
            "https://media.example/image/sample-1.jpg",
            "https://media.example/image/sample-2.jpg",
            "https://media.example/image/sample-2.jpg",
            "https://media.example/image/sample-2.jpg",
            "https://media.example/image/sample-1.jpg",
            "https://media.example/image/sample-2.jpg",
            "https://media.example/image/sample-2.jpg",
            "https://media.example/image/sample-1.jpg",
            "https://media.example/image/sample-2.jpg"
        )

        // Example: if nextInt(9) returns 3, indices 0..3 give four items: video, image, video,
        // image. The even ones get 5L as their third argument and the odd ones get 0L.
        return ArrayList<GalleryItem>().apply {
            (0..Random().nextInt(9)).forEach { index ->
                this.add(
                    GalleryItem(
                        index,
                        if (index % 2 == 0) videoUrl[index] else imageUrl[index],
                        if (index % 2 == 0) 5L else 0L
                    )
                )
            }
        }
    }
}
