// Stand-in for ObjectBox's io.objectbox.query.QueryBuilder (objectbox-java 3.7.1), built only by the
// pom profile objectbox-jvm (on Arm, where ObjectBox's native library is not served). The
// conditions and orders the app uses, over the stored rows: equal on a string (case-sensitive or
// not) or on an integer/boolean property, all conditions joined with AND; order by a property
// (strings ignore case unless CASE_SENSITIVE; DESCENDING reverses; a missing value sorts first),
// later orders breaking ties, then the id; and a filter run on the found objects.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {

    public static final int DESCENDING = 1;
    public static final int CASE_SENSITIVE = 1 << 1;

    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;
    private QueryFilter<T> filter;

    @Internal
    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        boolean caseSensitive = order == StringOrder.CASE_SENSITIVE;
        conditions.add(row -> {
            Object stored = row.get(property.id);
            return stored instanceof String
                    && (caseSensitive ? stored.equals(value) : ((String) stored).equalsIgnoreCase(value));
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(row -> {
            Object stored = row.get(property.id);
            return stored instanceof Number && ((Number) stored).longValue() == value;
        });
        return this;
    }

    public QueryBuilder<T> order(Property<T> property, int flags) {
        if ((flags & ~(DESCENDING | CASE_SENSITIVE)) != 0) {
            throw new UnsupportedOperationException("The objectbox-jvm stand-in orders with DESCENDING and CASE_SENSITIVE only, not flags " + flags);
        }
        boolean caseSensitive = (flags & CASE_SENSITIVE) != 0;
        Comparator<Object> values = (a, b) -> compareValues(a, b, caseSensitive);
        Comparator<Map<Integer, Object>> byProperty =
                Comparator.comparing(row -> row.get(property.id), Comparator.nullsFirst(values));
        if ((flags & DESCENDING) != 0) {
            byProperty = byProperty.reversed();
        }
        order = order == null ? byProperty : order.thenComparing(byProperty);
        return this;
    }

    public QueryBuilder<T> filter(QueryFilter<T> filter) {
        this.filter = filter;
        return this;
    }

    public Query<T> build() {
        List<Predicate<Map<Integer, Object>>> all = new ArrayList<>(conditions);
        Predicate<Map<Integer, Object>> where = all.isEmpty() ? null : row -> {
            for (Predicate<Map<Integer, Object>> condition : all) {
                if (!condition.test(row)) {
                    return false;
                }
            }
            return true;
        };
        return new Query<>(box, where, order, filter);
    }

    private static int compareValues(Object a, Object b, boolean caseSensitive) {
        if (a instanceof String && b instanceof String) {
            return caseSensitive ? ((String) a).compareTo((String) b)
                    : String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        throw new UnsupportedOperationException("The objectbox-jvm stand-in does not order "
                + a.getClass().getSimpleName() + " values");
    }
}
