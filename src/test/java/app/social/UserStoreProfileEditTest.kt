/*
 * Checks that UserStore writes nickname and avatar edits into the signed-in User record held in
 * ObjectBox, where later reads find them. With no saved user, an edit stores nothing and getUid
 * reports -1. Each test opens the store first, then closes it and deletes its files, so one test's
 * records do not reach the next.
 */
package app.social

import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Editing one's own nickname and avatar writes them to the signed-in user's record, where the
 * next read finds them; with nobody signed in nothing is written.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserStoreProfileEditTest {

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
    fun nicknameAndAvatarArePersisted() {
        // A saved user has to exist before the updates, because the updates act on that record.
        UserStore.save(User().apply { id = 1L; uid = 7; nickName = "Ann" })
        UserStore.updateNickName("Anna")
        UserStore.updateAvatar("http://127.0.0.1/avatar.png")
        assertEquals("Anna", UserStore.getNickName())
        assertEquals("http://127.0.0.1/avatar.png", UserStore.getUser().avatarUrl)
        assertEquals(7, UserStore.getUid())
    }

    @Test
    fun withoutASignedInUserNothingIsStored() {
        UserStore.updateNickName("Ghost")
        assertEquals(0L, ObjectBoxStore.get().boxFor(User::class.java).count())
        assertEquals(-1, UserStore.getUid())
    }
}
