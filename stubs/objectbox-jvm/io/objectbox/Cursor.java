// Stand-in for ObjectBox's io.objectbox.Cursor (objectbox-java 3.7.1), built only by the pom
// profile objectbox-jvm (on Arm, where ObjectBox's native library is not served). The generated
// cursors (XCursor.put) hand an object's database values to the static collect… calls, as they
// would to the native library; here the values are kept as one row (property id -> value) in the
// transaction's table. Ids are given out as ObjectBox does: 0 takes the next id of the entity type;
// an id the app assigns (@Id(assignable = true)) is kept; any other id must not be above the last id
// given out. Reading builds the object the way ObjectBox does: with the no-arg constructor and its
// fields when the model says so, else with the all-properties constructor; a value that was never
// stored reads as null (0 or false for a primitive), and @Convert converters are applied.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.DbException;
import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public abstract class Cursor<T> implements Closeable {

    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    /** Open cursors by handle, for the static collect calls. */
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final Transaction tx;
    /**
     * In ObjectBox this is a native cursor handle. Here it is only the key under which the cursor
     * is registered in OPEN, so two cursors built with the same value replace each other there.
     */
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    private final Map<Class<?>, PropertyConverter<?, ?>> converters = new HashMap<>();
    private Map<Integer, Object> pendingRow;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        OPEN.put(cursor, this);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    public T get(long key) {
        Map<Integer, Object> row = tx.table(entityInfo.getEntityId()).rows.get(key);
        return row != null ? toEntity(row) : null;
    }

    public List<T> getAll() {
        return findRows(null, null);
    }

    public boolean deleteEntity(long key) {
        return tx.writableTable(entityInfo.getEntityId()).rows.remove(key) != null;
    }

    public void deleteAll() {
        tx.writableTable(entityInfo.getEntityId()).rows.clear();
    }

    @Override
    public synchronized void close() {
        // Closing only unregisters the handle. Later collect calls then fail with
        // IllegalStateException, while get, getAll and the row methods still read through the
        // transaction. ObjectBox's close frees the native cursor instead.
        OPEN.remove(cursor);
    }

    /** The objects whose rows match [where] (all when null), in id order or sorted by [order]. */
    @Internal
    public List<T> findRows(Predicate<Map<Integer, Object>> where, Comparator<Map<Integer, Object>> order) {
        List<Map<Integer, Object>> rows = matchingRows(where);
        if (order != null) {
            rows.sort(order);
        }
        List<T> entities = new ArrayList<>(rows.size());
        for (Map<Integer, Object> row : rows) {
            entities.add(toEntity(row));
        }
        return entities;
    }

    @Internal
    public long countRows(Predicate<Map<Integer, Object>> where) {
        return matchingRows(where).size();
    }

    @Internal
    public long removeRows(Predicate<Map<Integer, Object>> where) {
        List<Map<Integer, Object>> rows = matchingRows(where);
        MemoryDb.Table table = tx.writableTable(entityInfo.getEntityId());
        int idPropertyId = entityInfo.getIdProperty().id;
        for (Map<Integer, Object> row : rows) {
            table.rows.remove((Long) row.get(idPropertyId));
        }
        return rows.size();
    }

    private List<Map<Integer, Object>> matchingRows(Predicate<Map<Integer, Object>> where) {
        List<Map<Integer, Object>> rows = new ArrayList<>();
        for (Map<Integer, Object> row : tx.table(entityInfo.getEntityId()).rows.values()) {
            if (where == null || where.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    // ---- put: the generated cursors' calls ----

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return of(cursor).collect(keyIfComplete, flags,
                idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idBA1, valueBA1,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3,
                idFloat1, valueFloat1, idDouble1, valueDouble1);
    }

    protected static long collect430000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4,
            int idBA1, byte[] valueBA1, int idBA2, byte[] valueBA2, int idBA3, byte[] valueBA3) {
        return of(cursor).collect(keyIfComplete, flags,
                idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4,
                idBA1, valueBA1, idBA2, valueBA2, idBA3, valueBA3);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4) {
        return of(cursor).collect(keyIfComplete, flags,
                idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return of(cursor).collect(keyIfComplete, flags,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idLong4, valueLong4);
    }

    private static Cursor<?> of(long handle) {
        Cursor<?> cursor = OPEN.get(handle);
        if (cursor == null) {
            throw new IllegalStateException("Cursor is closed");
        }
        return cursor;
    }

    /** Pairs of (property id, value); an id of 0 means the value is absent. */
    private long collect(long keyIfComplete, int flags, Object... idValuePairs) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            pendingRow = new HashMap<>();
        } else if (pendingRow == null) {
            throw new IllegalStateException("A put must start with PUT_FLAG_FIRST");
        }
        for (int i = 0; i < idValuePairs.length; i += 2) {
            int propertyId = (Integer) idValuePairs[i];
            if (propertyId != 0) {
                pendingRow.put(propertyId, idValuePairs[i + 1]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> row = pendingRow;
        pendingRow = null;
        return store(keyIfComplete, row);
    }

    private long store(long key, Map<Integer, Object> row) {
        int entityId = entityInfo.getEntityId();
        MemoryDb.Table table = tx.writableTable(entityId);
        long id;
        if (key == 0) {
            id = ++table.lastId;
        } else if (tx.getStore().isIdSelfAssignable(entityId)) {
            id = key;
            table.lastId = Math.max(table.lastId, key);
        } else if (key > table.lastId) {
            throw new IllegalArgumentException("ID " + key + " of " + entityInfo.getEntityName()
                    + " is above the last ID given out (" + table.lastId + "); put new objects with ID 0");
        } else {
            id = key;
        }
        row.put(entityInfo.getIdProperty().id, id);
        table.rows.put(id, row);
        return id;
    }

    // ---- read: a row back into an object ----

    private T toEntity(Map<Integer, Object> row) {
        Class<T> type = entityInfo.getEntityClass();
        Property<T>[] properties = entityInfo.getAllProperties();
        try {
            if (tx.getStore().usesNoArgConstructor(entityInfo.getEntityId())) {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Property<T> property : properties) {
                    Field field = field(type, property.name);
                    field.setAccessible(true);
                    field.set(entity, entityValue(property, row.get(property.id)));
                }
                return entity;
            }
            Class<?>[] parameterTypes = new Class<?>[properties.length];
            Object[] arguments = new Object[properties.length];
            for (int i = 0; i < properties.length; i++) {
                Property<T> property = properties[i];
                parameterTypes[i] = property.customType != null ? property.customType : property.type;
                arguments[i] = entityValue(property, row.get(property.id));
            }
            Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new DbException("Could not create a " + type.getName() + " from the store: " + e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object entityValue(Property<T> property, Object value) throws ReflectiveOperationException {
        if (property.converterClass != null) {
            PropertyConverter converter = converters.get(property.converterClass);
            if (converter == null) {
                Constructor<? extends PropertyConverter> constructor = property.converterClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                converter = constructor.newInstance();
                converters.put(property.converterClass, converter);
            }
            return converter.convertToEntityProperty(value);
        }
        Class<?> type = property.type;
        if (value == null) {
            // never stored: null, or the primitive's zero
            return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                    : type == long.class ? (Object) 0L : null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return ((Number) value).longValue() != 0;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == String.class || type == byte[].class) {
            return value;
        }
        // Only boolean, int, long, String and byte[] (and their boxed forms) are read back. Any
        // other type throws here, including float and double, which collect313311 accepts on put,
        // whereas ObjectBox reads such properties.
        throw new UnsupportedOperationException("The objectbox-jvm stand-in does not read "
                + type.getName() + " properties (" + entityInfo.getEntityName() + "." + property.name + ")");
    }
}
