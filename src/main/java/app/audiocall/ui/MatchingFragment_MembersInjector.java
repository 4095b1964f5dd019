package app.audiocall.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets MatchingFragment.sp. Each injectMembers call asks the provider again, so sharing depends on
 * how SharedPreferences is bound.
 */
@QualifierMetadata
@DaggerGenerated
public final class MatchingFragment_MembersInjector implements MembersInjector<MatchingFragment> {
    public final Provider<SharedPreferences> spProvider;

    public MatchingFragment_MembersInjector(Provider<SharedPreferences> spProvider) {
        this.spProvider = spProvider;
    }

    public static MembersInjector<MatchingFragment> create(Provider<SharedPreferences> spProvider) {
        return new MatchingFragment_MembersInjector(spProvider);
    }

    @InjectedFieldSignature("app.audiocall.ui.MatchingFragment.sp")
    public static void injectSp(MatchingFragment instance, SharedPreferences sp) {
        instance.sp = sp;
    }

    @Override
    public void injectMembers(MatchingFragment instance) {
        injectSp(instance, spProvider.get());
    }
}
