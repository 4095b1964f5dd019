/*
 * Tests ProfileDetailViewModel directly, built by hand with an in-memory user datasource, a Room
 * database in memory, a report repository, a main-thread coroutine scope and test preferences.
 * Each test logs in with a raw RoomApi request, then changes the backend's account or calls a view
 * model method. It idles the main looper until the state flow it watches has a value. tearDown
 * clears the stored user and closes the database and the ObjectBox store that setUp opened.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.os.Looper
import androidx.room.Room
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.profile.ProfileFilterType
import app.remark.RemarkRepository
import app.social.ReportRepository
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.google.gson.JsonObject
import com.welvidor.ivp.core.data.HashMapTypeConverter
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.dao.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The profile editor's data (ProfileDetailActivity's view model, until the Hilt application is
 * built): the signed-in user's profile comes from the backend with its name, age and photos, a
 * changed basic field is saved and published, and an unchanged one sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileDetailViewModelTest {
    private lateinit var backend: BackendServer
    private lateinit var db: AppDatabase
    private lateinit var viewModel: ProfileDetailViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        // The database lives only in memory for this test, and AppDatabase needs its
        // HashMapTypeConverter supplied at build time.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
            .addTypeConverter(HashMapTypeConverter())
            .build()
        // The scope runs on Dispatchers.Main, which under Robolectric is the main looper, so
        // idleUntil is what lets its coroutines run.
        viewModel = ProfileDetailViewModel(
            UserInMemoryDatasource(),
            RemarkRepository(db.remarkDao),
            ReportRepository(),
            CoroutineScope(Dispatchers.Main),
            app.getSharedPreferences("profile_test", Context.MODE_PRIVATE),
        )
    }

    @After
    fun tearDown() {
        UserStore.clear()
        db.close()
        ObjectBoxStore.get().close()
    }

    /**
     * Runs the main looper's pending tasks every 10 ms until done holds, for at most 10 s of wall
     * time.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun logIn(phone: String): BackendServer.Account {
        val account = backend.addAccount(phone, "pass$phone")
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass$phone")
        var json: JSONObject? = null
        // Request 2173 carries the phone and a password derived from it; for "13700000001" that
        // password is "pass13700000001", the same one the account was added with.
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass$phone", "", 3)
        return account
    }

    @Test
    fun theProfileIsLoadedWithNameAgeAndPhotos() {
        val account = logIn("13700000001")
        // These are changed on the backend after login, so the values checked below can only have
        // come from loadMyProfile's fetch.
        account.nickName = "Lily"
        account.age = 24
        val photo = JsonObject().apply {
            addProperty("id", 7)
            addProperty("url", BackendServer.baseUrl() + "cos/ivp-media/image/1.jpg")
            addProperty("authStatus", 1)
        }
        // One photo with id 7 and authStatus 1 is added to the account's album, whose URL sits
        // under the server's baseUrl.
        backend.profileOf(account).getAsJsonArray("albums").add(photo)

        viewModel.loadMyProfile()
        idleUntil { viewModel.myProfileState.value != null }

        val profile = viewModel.myProfileState.value!!
        assertEquals("Lily", profile.nickName)
        assertEquals(24, profile.age)
        assertEquals(listOf(7), profile.albums!!.map { it.id })
        assertEquals(1, profile.albums!![0].authStatus)
    }

    @Test
    fun aChangedFieldIsSavedAndAnUnchangedOneSendsNothing() {
        val account = logIn("13700000002")

        viewModel.updateSetting(ProfileFilterType.EDUCATION, "本科", "本科")
        // The old and new values are equal, so nothing is sent and updatingState is still null
        // without any idling.
        assertNull(viewModel.updatingState.value)

        viewModel.updateSetting(ProfileFilterType.EDUCATION, "本科", "研究生以上")
        // settingsMapState is set only once the changed value has been saved, so a non-null value
        // marks the request as done.
        idleUntil { viewModel.settingsMapState.value != null }

        assertEquals(mapOf("education" to "研究生以上"), viewModel.settingsMapState.value)
        // updatingState is back to false once the save has finished.
        assertEquals(false, viewModel.updatingState.value)
        assertEquals("研究生以上", backend.profileOf(account).get("education").asString)
    }
}
