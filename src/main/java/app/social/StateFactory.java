/*
 * Dagger factory whose get() returns a newly constructed UserCardCache, built without arguments,
 * on every call. The factory itself is one shared object kept in the nested holder class, so
 * create() returns the same instance each time.
 */
package app.social;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Factory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StateFactory implements Factory<UserCardCache> {
    @Override
    public UserCardCache get() {
        return newInstance();
    }

    public static StateFactory create() {
        return InstanceHolder.getInstance();
    }

    public static UserCardCache newInstance() {
        return new UserCardCache();
    }

    public static final class InstanceHolder {
        public static final StateFactory INSTANCE = new StateFactory();

        public static StateFactory getInstance() {
            return INSTANCE;
        }
    }
}
