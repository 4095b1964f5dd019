// Stand-in for ObjectBox's io.objectbox.BoxStoreBuilder (objectbox-java 3.7.1), built only by the
// pom profile objectbox-jvm (on Arm, where ObjectBox's native library is not served). The members
// that the generated MyObjectBox and app.common.ObjectBoxStore call: the model and entities, the
// Android context (the store's directory is objectbox/objectbox in its files dir), build().
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {

    private static final String DEFAULT_NAME = "objectbox";

    final byte[] model;
    final List<EntityInfo<?>> entities = new ArrayList<>();
    private File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    /** [context] is an android.content.Context; its files dir holds the store. */
    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        File filesDir;
        try {
            filesDir = (File) context.getClass().getMethod("getFilesDir").invoke(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not read the files dir of " + context, e);
        }
        if (filesDir == null) {
            throw new IllegalStateException("Android files dir is null");
        }
        baseDirectory = new File(filesDir, DEFAULT_NAME);
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }

    File directory() {
        return baseDirectory != null ? new File(baseDirectory, DEFAULT_NAME) : new File(DEFAULT_NAME);
    }
}
