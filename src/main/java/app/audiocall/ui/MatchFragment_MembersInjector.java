/*
 * Fills the sp field of a MatchFragment. create wraps one provider in an injector, and
 * injectMembers fetches a value from it and passes it to the static injectSp, which writes the
 * field.
 */
package app.audiocall.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets MatchFragment.sp. Each injectMembers call asks the provider again, so sharing depends on
 * how SharedPreferences is bound.
 */
@QualifierMetadata
@DaggerGenerated
public final class MatchFragment_MembersInjector implements MembersInjector<MatchFragment> {
    public final Provider<SharedPreferences> spProvider;

    public MatchFragment_MembersInjector(Provider<SharedPreferences> spProvider) {
        this.spProvider = spProvider;
    }

    public static MembersInjector<MatchFragment> create(Provider<SharedPreferences> spProvider) {
        return new MatchFragment_MembersInjector(spProvider);
    }

    /**
     * Writes the field directly, so MatchFragment.sp must stay visible to this package and accept
     * a SharedPreferences. The annotation string names the targeted field.
     */
    @InjectedFieldSignature("app.audiocall.ui.MatchFragment.sp")
    public static void injectSp(MatchFragment instance, SharedPreferences sp) {
        instance.sp = sp;
    }

    @Override
    public void injectMembers(MatchFragment instance) {
        injectSp(instance, spProvider.get());
    }
}
