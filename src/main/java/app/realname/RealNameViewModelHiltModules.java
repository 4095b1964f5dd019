/*
 * Registers RealNameViewModel with Hilt's view-model lookup through two modules: KeyModule adds
 * its class name to the key set in the activity-retained component, and BindsModule maps the same
 * name to the ViewModel binding in the view-model component.
 */
package app.realname;

import com.welvidor.natives.ivp.mainpage.realname.RealNameViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import androidx.lifecycle.ViewModel;

@OriginatingElement(
        topLevelClass = RealNameViewModel.class
)
public final class RealNameViewModelHiltModules {
    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provide() {
            // This string must equal the @StringKey on bind, because the key set and the map are
            // joined only by this text.
            return "com.welvidor.natives.ivp.mainpage.realname.RealNameViewModel";
        }
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.natives.ivp.mainpage.realname.RealNameViewModel")
        public abstract ViewModel bind(RealNameViewModel realNameViewModel);
    }
}
