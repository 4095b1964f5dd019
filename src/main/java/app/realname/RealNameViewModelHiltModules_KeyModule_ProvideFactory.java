/*
 * Dagger factory that hands out the view-model key string from KeyModule.provide, using one shared
 * stateless instance held in InstanceHolder.
 */
package app.realname;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class RealNameViewModelHiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    public static RealNameViewModelHiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provide() {
        // Throws a NullPointerException if the module method returns null, since the @Provides
        // result is not marked nullable.
        return Preconditions.checkNotNullFromProvides(RealNameViewModelHiltModules.KeyModule.provide());
    }

    public static final class InstanceHolder {
        /**
         * Created on first access of InstanceHolder, so create() is lazy and always returns this
         * one instance.
         */
        public static final RealNameViewModelHiltModules_KeyModule_ProvideFactory INSTANCE = new RealNameViewModelHiltModules_KeyModule_ProvideFactory();

        public static RealNameViewModelHiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }
}
