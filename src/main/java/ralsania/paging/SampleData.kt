package ralsania.paging

import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import java.util.Random

object SampleData {
    /**
     * Builds 56 entries, indices 0 to 55, with new random values on every call, so repeated calls
     * give different lists. Ages fall in 18..57, vipGrade in -1..3 and svipGrade in 0..2;
     * likeCount of entry 0 is always 0.
     */
    fun buildSocialStates(): List<RalsaNia> {
        return mutableListOf<RalsaNia>().apply {
            (0..55).forEach { index ->
                add(
                    RalsaNia(
                        uid = 0,
                        avatar = "https://media.example/image/avatar.png",
                        nickname = "nickname$index",
                        gender = if (index % 2 == 0) "男" else "女",
                        age = Random().nextInt(40) + 18,
                        location = "火星${index}号",
                        signature = "nickname${index}balabala",
                        coverUrl = "",
                        mediaType = 0,
                        galleryList = buildGalleryList(),
                        publishTime = "${index % 3}天前",
                        isLiked = Random().nextBoolean(),
                        likeCount = index * Random().nextInt(200),
                        viewCount = Random().nextInt(1500),
                        vipGrade = Random().nextInt(5) - 1,
                        svipGrade = Random().nextInt(3),
                        supportVoice = Random().nextInt(1),
                        viewedUid = emptyList(),
                        viewedNickname = emptyList()
                    )
                )
            }
        }
    }

    /**
     * Returns 1 to 9 items. The range 0..nextInt(9) ends at 8 at most, which keeps the index
     * inside both nine-entry URL lists.
     */
    fun buildGalleryList(): ArrayList<GalleryItem> {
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

        // Even indices pair a video URL with 5L and odd indices pair an image URL with 0L.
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
