// Stand-in for ObjectBox's io.objectbox.BoxStore (objectbox-java 3.7.1), built only by the pom
// profile objectbox-jvm (on Arm, where ObjectBox's native library is not served). A store over
// in-memory data (MemoryDb) kept per directory while the JVM lives, with the members the app and
// its tests call: boxFor, runInTx, close, deleteAllFiles. The model built by MyObjectBox says which
// entities use the no-arg constructor and which ids the app assigns. As with ObjectBox, one open
// store per directory; a store must be closed before its files are deleted.
package io.objectbox;

import io.objectbox.exception.DbException;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;
import io.objectbox.model.PropertyFlags;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BoxStore implements Closeable {

    private static final Set<String> OPEN_DIRECTORIES = new HashSet<>();

    final MemoryDb db;
    private final File directory;
    private final String canonicalPath;
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Set<Integer> noArgConstructorEntities = new HashSet<>();
    private final Set<Integer> selfAssignedIdEntities = new HashSet<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private final ThreadLocal<Transaction> activeTx = new ThreadLocal<>();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory();
        try {
            canonicalPath = directory.getCanonicalPath();
        } catch (IOException e) {
            throw new DbException("Could not resolve the store directory " + directory + ": " + e);
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DbException("Could not create the store directory " + canonicalPath);
        }
        synchronized (OPEN_DIRECTORIES) {
            if (!OPEN_DIRECTORIES.add(canonicalPath)) {
                throw new DbException("Another BoxStore is still open for this directory: " + canonicalPath);
            }
        }
        db = MemoryDb.forDirectory(canonicalPath);
        for (EntityInfo<?> entityInfo : builder.entities) {
            entityInfos.put(entityInfo.getEntityClass(), entityInfo);
        }
        Model model = Model.getRootAsModel(ByteBuffer.wrap(builder.model));
        for (int i = 0; i < model.entitiesLength(); i++) {
            ModelEntity entity = model.entities(i);
            int entityId = (int) entity.id().id();
            if ((entity.flags() & EntityFlags.USE_NO_ARG_CONSTRUCTOR) != 0) {
                noArgConstructorEntities.add(entityId);
            }
            for (int j = 0; j < entity.propertiesLength(); j++) {
                long flags = entity.properties(j).flags();
                if ((flags & PropertyFlags.ID) != 0 && (flags & PropertyFlags.ID_SELF_ASSIGNABLE) != 0) {
                    selfAssignedIdEntities.add(entityId);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, type -> {
            getEntityInfo(type);
            return new Box<>(this, type);
        });
    }

    /** Runs [runnable] in one write transaction; a transaction already active on this thread is joined. */
    public void runInTx(Runnable runnable) {
        if (activeTx.get() != null) {
            runnable.run();
            return;
        }
        Transaction tx = beginTx(true);
        activeTx.set(tx);
        try {
            runnable.run();
            tx.commit();
        } finally {
            activeTx.remove();
            tx.close();
        }
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            synchronized (OPEN_DIRECTORIES) {
                OPEN_DIRECTORIES.remove(canonicalPath);
            }
        }
    }

    /** Drops the store's data and its directory; the store must be closed. */
    public boolean deleteAllFiles() {
        if (!closed) {
            throw new IllegalStateException("Store must be closed");
        }
        MemoryDb.drop(canonicalPath);
        return directory.delete() || !directory.exists();
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> getEntityInfo(Class<T> entityClass) {
        EntityInfo<T> entityInfo = (EntityInfo<T>) entityInfos.get(entityClass);
        if (entityInfo == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return entityInfo;
    }

    Transaction beginTx(boolean write) {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
        return new Transaction(this, write);
    }

    Transaction activeTx() {
        return activeTx.get();
    }

    boolean usesNoArgConstructor(int entityId) {
        return noArgConstructorEntities.contains(entityId);
    }

    boolean isIdSelfAssignable(int entityId) {
        return selfAssignedIdEntities.contains(entityId);
    }
}
