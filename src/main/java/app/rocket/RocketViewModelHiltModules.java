/*
 * Registers RocketViewModel with Hilt through two modules. One binds the injected instance into
 * the ViewModel map under its class-name key. The other adds the same string to a key set held one
 * level up.
 */
package app.rocket;

import androidx.lifecycle.ViewModel;
import com.welvidor.rongim.other.rocket.RocketViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/** Puts RocketViewModel (the rocket dialog's model) into Hilt's view-model map and key set. */
@OriginatingElement(topLevelClass = RocketViewModel.class)
public final class RocketViewModelHiltModules {
    /**
     * Installed in ViewModelComponent, so the binding resolves inside each view model's own
     * component.
     */
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.rongim.other.rocket.RocketViewModel")
        public abstract ViewModel bindViewModel(RocketViewModel viewModel);
    }

    /**
     * Installed in ActivityRetainedComponent, which sits outside any single view model's
     * component.
     */
    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            // Must equal the StringKey above character for character, or the key set and the map
            // disagree.
            return "com.welvidor.rongim.other.rocket.RocketViewModel";
        }
    }
}
