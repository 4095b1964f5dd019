package com.welvidor.ivp.core.data

import app.common.ObjectBoxStore
import app.social.UserCardCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The store keeps one card per target: a newer card replaces the older one in one transaction,
 * and its photo list comes back through the list converter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserCardStoreTest {

    @Before
    fun open() {
        ObjectBoxStore.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    @Test
    fun aNewerCardReplacesTheTargetsCard() {
        val cache = UserCardCache()
        cache.cacheCard(UserCard(targetId = "t1", photoList = listOf("a.jpg")))
        cache.cacheCard(UserCard(targetId = "t1", age = 30, photoList = listOf("b.jpg", "c.jpg")))

        val card = cache.findCardByTargetId("t1")!!
        assertEquals(30, card.age)
        assertEquals(listOf("b.jpg", "c.jpg"), card.photoList)
        assertEquals(1L, ObjectBoxStore.get().boxFor(UserCard::class.java).count())
    }
}
