/*
 * Sets StateDetailActivity's vmFactory field from a provider. injectMembers fetches one factory
 * per call and hands it to the static setter, which can also be called directly with a factory in
 * hand.
 */
package com.welvidor.natives.ivp.statedetail;

import com.welvidor.natives.ivp.statedetail.StateDetailActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.statedetail.di.StateDetailViewModel;

@DaggerGenerated
@QualifierMetadata
public final class StateDetailActivity_MembersInjector implements MembersInjector<StateDetailActivity> {

    /**
     * Held as a provider rather than a value, so each injectMembers call gets the provider's
     * current instance.
     */
    public final Provider<StateDetailViewModel.StateDetailViewModelFactory> vmFactoryProvider;

    public StateDetailActivity_MembersInjector(Provider<StateDetailViewModel.StateDetailViewModelFactory> vmFactoryProvider) {
        this.vmFactoryProvider = vmFactoryProvider;
    }

    public static MembersInjector<StateDetailActivity> create(Provider<StateDetailViewModel.StateDetailViewModelFactory> vmFactoryProvider) {
        return new StateDetailActivity_MembersInjector(vmFactoryProvider);
    }

    @Override
    public void injectMembers(StateDetailActivity instance) {
        injectVmFactory(instance, vmFactoryProvider.get());
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.statedetail.StateDetailActivity.vmFactory")
    public static void injectVmFactory(StateDetailActivity instance,
                                       StateDetailViewModel.StateDetailViewModelFactory vmFactory) {
        // Assigns the field directly, so vmFactory must be reachable from this package; it is set
        // exactly as given, with no null check.
        instance.vmFactory = vmFactory;
    }
}
