/*
 * Builds a ProfileInfo from top-level profile fields plus a nested "accoutFullInfo" object.
 * Missing keys fall back to the org.json opt defaults, 0 or an empty string. Nested lists for
 * guardians, lovers, gifts and gallery videos are read as text and decoded by GsonUtil into typed
 * lists, giving an empty list when the text is empty or decoding returns null. Cars are walked as
 * a JSON array, parsing their numeric fields one by one.
 */
package app.profile

import com.welvidor.ivp.core.api.model.Car
import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.ivp.core.api.model.Gift
import com.welvidor.ivp.core.api.model.Guardian
import com.welvidor.ivp.core.api.model.Lover
import com.welvidor.ivp.core.api.model.ProfileInfo
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import app.common.GsonUtil
import java.util.ArrayList

/**
 * Parses a profile JSONObject into a [ProfileInfo] domain model.
 */
object ProfileJsonParser {

    fun parseProfileInfo(json: JSONObject): ProfileInfo {
        // The key is spelled as in the payload. When it is absent, baseInfo is null, every field
        // read from it becomes an empty string, and the gallery list stays empty.
        val baseInfo = json.optJSONObject("accoutFullInfo")

        val isAuthenticated = json.optInt("isAuthenticated") == 1
        // Hosts (isAuthenticated equal to 1) take "level" and everyone else takes "richLevel".
        // Both end up in the richLevel field.
        val level = if (isAuthenticated) json.optInt("level") else json.optInt("richLevel")

        // split always returns at least one element, so a missing or empty badgeIds gives a list
        // holding one empty string.
        val badges = json.optString("badgeIds")
            .split(",")

        val cars = parseCars(json)

        // A height of "0" counts as unset and becomes empty, as does a missing baseInfo through
        // orEmpty.
        val height = baseInfo?.optString("height")?.let {
            if (it == "0") "" else it
        }.orEmpty()

        val galleries = mutableListOf<GalleryItem>()
        if (baseInfo != null) {
            val videoList = baseInfo.optString("videoList")
            // optString returns an empty string rather than null when the key is missing, so this
            // check only skips empty text.
            if (!videoList.isNullOrEmpty()) {
                galleries.addAll(parseGalleryItems(videoList))
            }
        }

        val watchList = json.optString("watchList")
        val guardians = parseGuardians(watchList)
        val loverList = json.optString("realLoveList")
        val lovers = parseLovers(loverList)
        val giftList = json.optString("giftList")
        val gifts = parseGifts(giftList)
        // Only a mask value of exactly 1 counts as do-not-disturb.
        val isDisturbed = json.optInt("mask") == 1

        // Flag fields here are true only for an exact 1, and tags always starts as an empty list.
        return ProfileInfo(
            nickname = json.optString("userNickname"),
            isHost = isAuthenticated,
            richLevel = level,
            vipLevel = json.optInt("vip"),
            userId = json.optInt("zUserId"),
            goodNum = json.optInt("goodnum"),
            hasFocus = json.optInt("isFollowingUser") == 1,
            live = json.optInt("isLive") == 1,
            avatar = json.optString("userAvatarUrl"),
            badgeIds = badges,
            birthday = baseInfo?.optString("birth").orEmpty(),
            constellation = baseInfo?.optString("cns").orEmpty(),
            height = height,
            bWH = baseInfo?.optString("threeD").orEmpty(),
            blood = baseInfo?.optString("blood").orEmpty(),
            fansNum = json.optInt("followedNum"),
            focusNum = json.optInt("followingNum"),
            tags = ArrayList(),
            carList = cars,
            guardLevel = json.optInt("watchType"),
            guardList = guardians,
            roomId = json.optString("roomId"),
            loveOpen = json.optInt("loveOpen"),
            loveEndTime = json.optString("loveEndTime"),
            loveName = json.optString("loveName"),
            loveList = lovers,
            giftList = gifts,
            galleryList = galleries,
            isDisturbed = isDisturbed
        )
    }

    private fun parseCars(json: JSONObject): ArrayList<Car> {
        val result = ArrayList<Car>()
        // A missing or non-array "car" value yields an empty list.
        val carArray: JSONArray? = json.optJSONArray("car")
        carArray?.let { array ->
            for (i in 0 until array.length()) {
                // Entries that are not JSON objects are skipped.
                val carJson = array.optJSONObject(i) ?: continue

                var carSn = 0
                var typeLevel = 0
                // carSn is parsed first. If it fails, typeLevel is never parsed and stays 0. If
                // only typeLevel fails, the catch also resets carSn, so "12" with an empty
                // typeLevel gives 0 and 0.
                try {
                    carSn = carJson.optString("carSn").toInt()
                    typeLevel = carJson.optString("typeLevel").toInt()
                } catch (_: Exception) {
                    // Any parse error falls back to carSn 0
                    carSn = 0
                }

                // The "carName" value is stored as carUrl. use is true only when "isUse" reads as
                // "1".
                val car = Car(
                    carUrl = carJson.optString("carName"),
                    carSn = carSn,
                    use = carJson.optString("isUse") == "1",
                    remark = carJson.optString("remark"),
                    typeLevel = typeLevel
                )
                result.add(car)
            }
        }
        return result
    }

    private fun parseGalleryItems(json: String): List<GalleryItem> {
        return if (json.isEmpty()) {
            ArrayList()
        } else {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // GalleryItem objects instead of untyped maps. The three parsers below follow the same
            // pattern.
            val type = object : TypeToken<List<GalleryItem>>() {}.type
            GsonUtil.parse(json, type) ?: ArrayList()
        }
    }

    private fun parseGuardians(json: String): List<Guardian> {
        return if (json.isEmpty()) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<Guardian>>() {}.type
            GsonUtil.parse(json, type) ?: ArrayList()
        }
    }

    private fun parseLovers(json: String): List<Lover> {
        return if (json.isEmpty()) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<Lover>>() {}.type
            GsonUtil.parse(json, type) ?: ArrayList()
        }
    }

    private fun parseGifts(json: String): List<Gift> {
        return if (json.isEmpty()) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<Gift>>() {}.type
            GsonUtil.parse(json, type) ?: ArrayList()
        }
    }
}
