/*
 * Hands Hilt's ViewModel key set the pay way ViewModel's string key, taken from the module's
 * KeyModule through one stateless, shared factory.
 */
package app.hilt.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PayWayViewModelHiltModules_KeyModule_ProvideKeyFactory implements Factory<String> {
    @Override
    public String get() {
        // Nothing is cached: each call asks the module again, so the module decides the string
        // returned.
        return provideKey();
    }

    public static PayWayViewModelHiltModules_KeyModule_ProvideKeyFactory create() {
        return PayWayViewModelHiltModules_KeyModule_ProvideKeyFactory.PayWayViewModelKeySetFactoryHolder.INSTANCE;
    }

    public static String provideKey() {
        // Throws when the module returns null rather than letting a null key through.
        return Preconditions.checkNotNullFromProvides(PayWayViewModelHiltModules.KeyModule.provideKey());
    }

    public static final class PayWayViewModelKeySetFactoryHolder {
        public static final PayWayViewModelHiltModules_KeyModule_ProvideKeyFactory INSTANCE = new PayWayViewModelHiltModules_KeyModule_ProvideKeyFactory();
    }
}
