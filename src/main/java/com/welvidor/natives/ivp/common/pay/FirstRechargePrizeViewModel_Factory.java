/*
 * Makes FirstRechargePrizeViewModel objects, which need no dependencies, so the factory holds no
 * state and one shared copy serves every caller.
 */
package com.welvidor.natives.ivp.common.pay;

import com.welvidor.natives.ivp.common.pay.FirstRechargePrizeViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirstRechargePrizeViewModel_Factory implements Factory<FirstRechargePrizeViewModel> {
    @Override
    public FirstRechargePrizeViewModel get() {
        return newInstance();
    }

    /**
     * Returns the same instance every time. The holder class is initialized on first use, so that
     * instance is created only when create is first called.
     */
    public static FirstRechargePrizeViewModel_Factory create() {
        return FirstRechargePrizeViewModel_Factory.FirstRechargePrizeViewModelFactoryHolder.INSTANCE;
    }

    public static FirstRechargePrizeViewModel newInstance() {
        return new FirstRechargePrizeViewModel();
    }

    public static final class FirstRechargePrizeViewModelFactoryHolder {
        public static final FirstRechargePrizeViewModel_Factory INSTANCE = new FirstRechargePrizeViewModel_Factory();
    }
}
