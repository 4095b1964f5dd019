/*
 * The Dagger members injector for UserMatchingActivity. create only wraps the provider.
 * injectMembers takes one SharedPreferences from the provider and passes it to the static
 * injectSp, which assigns the field directly.
 */
package com.welvidor.natives.ivp.audio.matching;

import android.content.SharedPreferences;

import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets UserMatchingActivity.sp. The provider is queried on every injectMembers call, so its
 * binding decides whether instances share one SharedPreferences.
 */
@QualifierMetadata
@DaggerGenerated
public final class UserMatchingActivity_MembersInjector implements MembersInjector<UserMatchingActivity> {
    public final Provider<SharedPreferences> spProvider;

    public UserMatchingActivity_MembersInjector(Provider<SharedPreferences> spProvider) {
        this.spProvider = spProvider;
    }

    public static MembersInjector<UserMatchingActivity> create(Provider<SharedPreferences> spProvider) {
        return new UserMatchingActivity_MembersInjector(spProvider);
    }

    /**
     * This string must name the field that injectSp writes. The direct write needs that field to
     * stay non-private with this name and type.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.audio.matching.UserMatchingActivity.sp")
    public static void injectSp(UserMatchingActivity instance, SharedPreferences sp) {
        instance.sp = sp;
    }

    @Override
    public void injectMembers(UserMatchingActivity instance) {
        // Because injectSp is static, it can also be called with a value already in hand, without
        // the provider.
        injectSp(instance, spProvider.get());
    }
}
