/*
 * Builds SocialRechargeViewModel for Dagger. create wraps a provider of SocialRechargeManager, and
 * each get() asks that provider for a manager and passes it to newInstance, which calls the view
 * model's constructor.
 */
package com.welvidor.natives.ivp.common.pay;

import com.welvidor.natives.ivp.common.pay.SocialRechargeViewModel;
import app.hilt.pay.SocialRechargeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SocialRechargeViewModel_Factory implements Factory<SocialRechargeViewModel> {
    public final Provider<SocialRechargeManager> rechargeRepositoryProvider;

    public SocialRechargeViewModel_Factory(
            Provider<SocialRechargeManager> rechargeRepositoryProvider) {
        this.rechargeRepositoryProvider = rechargeRepositoryProvider;
    }

    @Override
    public SocialRechargeViewModel get() {
        // Every call builds a new view model, even when the provider hands back the same manager.
        return newInstance(rechargeRepositoryProvider.get());
    }

    public static SocialRechargeViewModel_Factory create(
            Provider<SocialRechargeManager> rechargeRepositoryProvider) {
        return new SocialRechargeViewModel_Factory(rechargeRepositoryProvider);
    }

    /**
     * Lets a caller that already holds a manager skip the provider.
     */
    public static SocialRechargeViewModel newInstance(SocialRechargeManager rechargeRepository) {
        return new SocialRechargeViewModel(rechargeRepository);
    }
}
