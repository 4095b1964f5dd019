// Stand-in for ObjectBox's io.objectbox.Box (objectbox-java 3.7.1), built only by the pom profile
// objectbox-jvm (on Arm, where ObjectBox's native library is not served). The members the app
// calls, over the in-memory store: each call runs in the thread's transaction when runInTx is
// active, else in a transaction of its own (a write call commits it).
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class Box<T> {

    private final BoxStore store;
    private final Class<T> entityClass;

    Box(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
    }

    public T get(long id) {
        return read(cursor -> cursor.get(id));
    }

    public List<T> getAll() {
        return read(Cursor::getAll);
    }

    public long count() {
        return read(cursor -> cursor.countRows(null));
    }

    public long put(T entity) {
        return write(cursor -> cursor.put(entity));
    }

    public boolean remove(T entity) {
        return write(cursor -> cursor.deleteEntity(cursor.getId(entity)));
    }

    public void remove(Collection<T> entities) {
        write(cursor -> {
            for (T entity : entities) {
                cursor.deleteEntity(cursor.getId(entity));
            }
            return null;
        });
    }

    public void removeAll() {
        write(cursor -> {
            cursor.deleteAll();
            return null;
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Runs [op] on a cursor of the thread's transaction, or of a read transaction of its own. */
    @Internal
    public <R> R read(Function<Cursor<T>, R> op) {
        Transaction active = store.activeTx();
        Transaction tx = active != null ? active : store.beginTx(false);
        try (Cursor<T> cursor = tx.createCursor(entityClass)) {
            return op.apply(cursor);
        } finally {
            if (active == null) {
                tx.close();
            }
        }
    }

    /** Runs [op] on a cursor of the thread's transaction, or of a write transaction it commits. */
    @Internal
    public <R> R write(Function<Cursor<T>, R> op) {
        Transaction active = store.activeTx();
        if (active != null) {
            try (Cursor<T> cursor = active.createCursor(entityClass)) {
                return op.apply(cursor);
            }
        }
        Transaction tx = store.beginTx(true);
        try (Cursor<T> cursor = tx.createCursor(entityClass)) {
            R result = op.apply(cursor);
            tx.commit();
            return result;
        } finally {
            tx.close();
        }
    }
}
