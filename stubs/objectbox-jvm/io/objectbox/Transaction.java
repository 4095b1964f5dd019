// Stand-in for ObjectBox's io.objectbox.Transaction (objectbox-java 3.7.1), built only by the pom
// profile objectbox-jvm (on Arm, where ObjectBox's native library is not served). A transaction
// over the store's in-memory data (MemoryDb): a read transaction sees the snapshot committed when
// it began; a write transaction holds the store's one writer lock, changes copies of the tables it
// touches, and commit() swaps them in; closing without commit discards them.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class Transaction implements Closeable {

    private static final AtomicLong NEXT_CURSOR_HANDLE = new AtomicLong();

    private final BoxStore store;
    private final boolean write;
    private final Map<Integer, MemoryDb.Table> base;
    private final Map<Integer, MemoryDb.Table> changed = new HashMap<>();
    private boolean closed;

    Transaction(BoxStore store, boolean write) {
        this.store = store;
        this.write = write;
        if (write) {
            store.db.writer.lock();
        }
        this.base = store.db.snapshot();
    }

    BoxStore getStore() {
        return store;
    }

    /** The entity type's table as this transaction sees it; not to be changed. */
    MemoryDb.Table table(int entityId) {
        MemoryDb.Table table = changed.get(entityId);
        if (table == null) {
            table = base.get(entityId);
        }
        return table != null ? table : new MemoryDb.Table(new TreeMap<>(), 0);
    }

    /** The entity type's table, copied into this write transaction on first change. */
    MemoryDb.Table writableTable(int entityId) {
        checkOpen();
        if (!write) {
            throw new IllegalStateException("Cannot write in a read transaction");
        }
        return changed.computeIfAbsent(entityId, id -> {
            MemoryDb.Table committed = base.get(id);
            return committed != null ? committed.copy() : new MemoryDb.Table(new TreeMap<>(), 0);
        });
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        checkOpen();
        EntityInfo<T> entityInfo = store.getEntityInfo(entityClass);
        return entityInfo.getCursorFactory().createCursor(this, NEXT_CURSOR_HANDLE.incrementAndGet(), store);
    }

    void commit() {
        checkOpen();
        if (write) {
            store.db.commit(changed);
        }
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            if (write) {
                store.db.writer.unlock();
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
    }
}
