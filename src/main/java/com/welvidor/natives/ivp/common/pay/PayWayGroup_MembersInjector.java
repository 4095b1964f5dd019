/*
 * Feeds PayWayGroup its CallModeStore. create wraps a provider, and each injectMembers call
 * fetches one store and writes it into the group's authController field through the static setter.
 * Code that already holds a store can also call that setter on its own.
 */
package com.welvidor.natives.ivp.common.pay;

import app.chat.CallModeStore;

import com.welvidor.natives.ivp.common.pay.PayWayGroup;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets PayWayGroup's authController field, which holds a CallModeStore, from the provider.
 */
@QualifierMetadata
@DaggerGenerated
public final class PayWayGroup_MembersInjector implements MembersInjector<PayWayGroup> {
    public final Provider<CallModeStore> authControllerProvider;

    public PayWayGroup_MembersInjector(Provider<CallModeStore> authControllerProvider) {
        this.authControllerProvider = authControllerProvider;
    }

    public static MembersInjector<PayWayGroup> create(
            Provider<CallModeStore> authControllerProvider) {
        return new PayWayGroup_MembersInjector(authControllerProvider);
    }

    @Override
    public void injectMembers(PayWayGroup instance) {
        // The provider is asked again on every injection, so two groups share a store only when
        // the binding hands back the same one.
        injectAuthController(instance, authControllerProvider.get());
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.common.pay.PayWayGroup.authController")
    public static void injectAuthController(PayWayGroup instance, CallModeStore authController) {
        // A direct write from another package, so the field must stay public.
        instance.authController = authController;
    }
}
