/*
 * Feeds hand-built JSON objects to ProfileJsonParser.parseProfileInfo and checks the fields it
 * fills. The isAuthenticated flag picks the branch. With 1, the parsed richLevel follows "level",
 * and the nested accoutFullInfo object supplies height, body measurements and blood type. With 0,
 * richLevel follows "richLevel", and without accoutFullInfo the body fields come back as empty
 * strings.
 */
package app.profile

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The profile answer (ACID 2442) as the profile page reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileJsonParserTest {

    @Test
    fun hostProfileFillsTheFieldsThePageReads() {
        // The JSON carries both level 9 and richLevel 3, so the assertion on richLevel shows which
        // key a host's level is read from. badgeIds is a comma-separated string that comes back as
        // a list.
        val json = JSONObject(
            """{"userNickname":"Ann","isAuthenticated":1,"level":9,"richLevel":3,"vip":2,
               "zUserId":42,"goodnum":888,"isFollowingUser":1,"userAvatarUrl":"http://127.0.0.1/a.png",
               "followedNum":5,"followingNum":6,"badgeIds":"1,2","watchType":3,
               "accoutFullInfo":{"height":"0","threeD":"80-60-85","blood":"A"}}"""
        )
        val info = ProfileJsonParser.parseProfileInfo(json)
        assertEquals("Ann", info.nickname)
        assertTrue(info.isHost)
        // A host's level comes from "level", not "richLevel".
        assertEquals(9, info.richLevel)
        assertEquals(42, info.userId)
        assertEquals(888, info.goodNum)
        assertTrue(info.hasFocus)
        assertEquals("http://127.0.0.1/a.png", info.avatar)
        assertEquals(5, info.fansNum)
        assertEquals(6, info.focusNum)
        assertEquals(listOf("1", "2"), info.badgeIds)
        // A height of "0" means none.
        assertEquals("", info.height)
        assertEquals("80-60-85", info.bWH)
        assertEquals("A", info.blood)
    }

    @Test
    fun userWithoutBaseInfoTakesRichLevelAndEmptyBodyFields() {
        // The same level and richLevel values as the host case make 3 rather than 9 the sign of
        // the non-host branch. isFollowingUser is absent here, and hasFocus stays false.
        val json = JSONObject("""{"userNickname":"Bob","isAuthenticated":0,"level":9,"richLevel":3}""")
        val info = ProfileJsonParser.parseProfileInfo(json)
        assertFalse(info.isHost)
        assertEquals(3, info.richLevel)
        assertEquals("", info.height)
        assertEquals("", info.birthday)
        assertFalse(info.hasFocus)
    }
}
