/*
 * Makes PayWayViewModel objects from a provider of CallModeStore. On each call, get asks the
 * provider for a value and hands it to newInstance, which passes it to the constructor.
 */
package com.welvidor.natives.ivp.common.pay;

import app.chat.CallModeStore;

import com.welvidor.natives.ivp.common.pay.PayWayViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PayWayViewModel_Factory implements Factory<PayWayViewModel> {
    public final Provider<CallModeStore> authControllerProvider;

    public PayWayViewModel_Factory(Provider<CallModeStore> authControllerProvider) {
        this.authControllerProvider = authControllerProvider;
    }

    @Override
    public PayWayViewModel get() {
        return newInstance(authControllerProvider.get());
    }

    /**
     * Returns a new factory on each call, keeping the given provider; no value is fetched until
     * get runs.
     */
    public static PayWayViewModel_Factory create(
            Provider<CallModeStore> authControllerProvider) {
        return new PayWayViewModel_Factory(authControllerProvider);
    }

    public static PayWayViewModel newInstance(CallModeStore authController) {
        return new PayWayViewModel(authController);
    }
}
