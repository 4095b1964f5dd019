/*
 * Registers MemberViewModel with Hilt. BindsModule binds it into the view-model map in the
 * view-model component. KeyModule adds the same class name to the key set in the activity-retained
 * component.
 */
package app.membercard;

import androidx.lifecycle.ViewModel;
import com.welvidor.natives.ivp.member.MemberViewModel;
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

/** Puts MemberViewModel (the member card page's model) into Hilt's view-model map and key set. */
@OriginatingElement(topLevelClass = MemberViewModel.class)
public final class MemberCardViewModelHiltModules {
    @InstallIn(ViewModelComponent.class)
    @Module
    public abstract static class BindsModule {
        /**
         * The map key and the string from provideKey must both be MemberViewModel's exact class
         * name, since Hilt matches the requested class against them. Change both together.
         */
        @Binds
        @IntoMap
        @HiltViewModelMap
        @StringKey("com.welvidor.natives.ivp.member.MemberViewModel")
        public abstract ViewModel bindViewModel(MemberViewModel viewModel);
    }

    @InstallIn(ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provideKey() {
            return "com.welvidor.natives.ivp.member.MemberViewModel";
        }
    }
}
