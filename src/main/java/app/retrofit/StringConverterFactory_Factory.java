/*
 * Dagger factory for StringConverterFactory, exposed through one shared, stateless factory
 * instance.
 */
package app.retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StringConverterFactory_Factory implements Factory<StringConverterFactory> {
    @Override
    public StringConverterFactory get() {
        // Each get() builds a new StringConverterFactory; no instance is cached.
        return newInstance();
    }

    public static StringConverterFactory_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static StringConverterFactory newInstance() {
        return new StringConverterFactory();
    }

    /**
     * Holder class: INSTANCE is created when the class is first initialized, on the first create()
     * call, and is shared after that.
     */
    public static final class InstanceHolder {
        public static final StringConverterFactory_Factory INSTANCE = new StringConverterFactory_Factory();

        public static StringConverterFactory_Factory getInstance() {
            return INSTANCE;
        }
    }
}
