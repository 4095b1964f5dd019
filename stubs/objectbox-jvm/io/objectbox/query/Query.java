// Stand-in for ObjectBox's io.objectbox.query.Query (objectbox-java 3.7.1), built only by the pom
// profile objectbox-jvm (on Arm, where ObjectBox's native library is not served). Runs the built
// conditions and orders over the box's rows each time it is called. As in ObjectBox, a filter
// works with find() only, and a closed query can no longer be used.
package io.objectbox.query;

import io.objectbox.Box;
import java.io.Closeable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> implements Closeable {

    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> where;
    private final Comparator<Map<Integer, Object>> order;
    private final QueryFilter<T> filter;
    private volatile boolean closed;

    Query(Box<T> box, Predicate<Map<Integer, Object>> where, Comparator<Map<Integer, Object>> order,
            QueryFilter<T> filter) {
        this.box = box;
        this.where = where;
        this.order = order;
        this.filter = filter;
    }

    public List<T> find() {
        checkOpen();
        List<T> found = box.read(cursor -> cursor.findRows(where, order));
        if (filter != null) {
            found.removeIf(entity -> !filter.keep(entity));
        }
        return found;
    }

    public T findFirst() {
        checkOpenWithoutFilter();
        List<T> found = box.read(cursor -> cursor.findRows(where, order));
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        checkOpenWithoutFilter();
        return box.read(cursor -> cursor.countRows(where));
    }

    /** Removes the matching objects; returns how many. */
    public long remove() {
        checkOpenWithoutFilter();
        return box.write(cursor -> cursor.removeRows(where));
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This query is closed. Build and use a new one.");
        }
    }

    private void checkOpenWithoutFilter() {
        checkOpen();
        if (filter != null) {
            throw new UnsupportedOperationException("Does not work with a filter. Only find() supports filters.");
        }
    }
}
