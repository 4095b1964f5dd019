// Part of the objectbox-jvm stand-in for ObjectBox (objectbox-java 3.7.1), built only by the pom
// profile objectbox-jvm (on Arm, where ObjectBox's native library is not served): the data that
// the native database would hold, in memory. One MemoryDb per store directory, kept while the JVM
// (its class loader) lives: a store opened again on the same directory sees what was committed,
// deleteAllFiles() drops it. Committed tables are never changed in place: a write transaction
// works on copies and commit swaps them in, so readers see a consistent snapshot.
package io.objectbox;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

final class MemoryDb {

    private static final Map<String, MemoryDb> BY_DIRECTORY = new HashMap<>();

    static synchronized MemoryDb forDirectory(String canonicalPath) {
        return BY_DIRECTORY.computeIfAbsent(canonicalPath, path -> new MemoryDb());
    }

    static synchronized void drop(String canonicalPath) {
        BY_DIRECTORY.remove(canonicalPath);
    }

    /** One entity type: object id -> (property id -> database value), and the last id given out. */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows;
        long lastId;

        Table(TreeMap<Long, Map<Integer, Object>> rows, long lastId) {
            this.rows = rows;
            this.lastId = lastId;
        }

        Table copy() {
            return new Table(new TreeMap<>(rows), lastId);
        }
    }

    /** One write transaction at a time, as in ObjectBox. */
    final ReentrantLock writer = new ReentrantLock();

    /** Entity type id -> its committed table. */
    private Map<Integer, Table> committed = Collections.emptyMap();

    synchronized Map<Integer, Table> snapshot() {
        return committed;
    }

    synchronized void commit(Map<Integer, Table> changed) {
        Map<Integer, Table> next = new HashMap<>(committed);
        next.putAll(changed);
        committed = next;
    }
}
