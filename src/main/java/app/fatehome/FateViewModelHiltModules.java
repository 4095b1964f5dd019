/*
 * Hilt modules that register FateViewModel as a Hilt view model. BindsModule adds the
 * FateViewModel binding to the view-model map in ViewModelComponent, keyed by the class-name
 * string. KeyModule adds that same string to the key set in ActivityRetainedComponent. Hilt's
 * view-model factory checks the key set, then takes the instance from the map. So the two strings
 * must stay identical.
 */
package app.fatehome;

import androidx.lifecycle.ViewModel;

import com.welvidor.natives.ivp.mainpage.fate.FateViewModel;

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

/** Hilt's modules that put the Fate tab's FateViewModel into the view-model map. */
@OriginatingElement(
        topLevelClass = FateViewModel.class
)
public final class FateViewModelHiltModules {
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.natives.ivp.mainpage.fate.FateViewModel")
        public abstract ViewModel bindViewModel(FateViewModel viewModel);
    }

    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            // This must equal the @StringKey on bindViewModel. If the two differ, the key-set
            // check and the map lookup no longer meet, and the view model is not found.
            return "com.welvidor.natives.ivp.mainpage.fate.FateViewModel";
        }
    }
}
