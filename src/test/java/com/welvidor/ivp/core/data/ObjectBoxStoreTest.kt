/*
 * Puts an entity into an ObjectBox box under Robolectric, reads it back by its id, and checks that
 * a case-sensitive property query misses a value that differs only in letter case.
 */
package com.welvidor.ivp.core.data

import app.common.ObjectBoxStore
import org.robolectric.RuntimeEnvironment
import io.objectbox.query.QueryBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The ObjectBox store with the native library for this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObjectBoxStoreTest {

    @After
    fun close() {
        // Closes the store before deleting its files, so nothing this test wrote is left for the
        // next one.
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    @Test
    fun putThenQueryByProperty() {
        ObjectBoxStore.init(RuntimeEnvironment.getApplication())
        val box = ObjectBoxStore.get().boxFor(FocusId::class.java)
        val id = box.put(FocusId(userId = "etp42"))
        assertEquals("etp42", box.get(id).userId)
        // The stored value is lowercase and the query is uppercase, so CASE_SENSITIVE matching
        // finds nothing.
        val query = box.query()
            .equal(FocusId_.userId, "ETP42", QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
        assertNull(query.findFirst())
    }
}
