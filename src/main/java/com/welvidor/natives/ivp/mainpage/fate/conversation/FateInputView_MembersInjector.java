/*
 * Fills two fields of FateInputView: authController with a CallModeStore and userData with a
 * UserInMemoryDatasource. create wraps one provider for each, and injectMembers hands their values
 * to the two static setters. Those setters write the view's fields directly, so both fields must
 * stay non-private.
 */
package com.welvidor.natives.ivp.mainpage.fate.conversation;

import com.welvidor.ivp.core.data.UserInMemoryDatasource;
import com.welvidor.natives.ivp.mainpage.fate.conversation.FateInputView;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import app.chat.CallModeStore;

@DaggerGenerated
@QualifierMetadata
public final class FateInputView_MembersInjector implements MembersInjector<FateInputView> {
    public final Provider<CallModeStore> authControllerProvider;

    public final Provider<UserInMemoryDatasource> userDataProvider;

    /**
     * The constructor takes authController first and then userData, and create passes them in that
     * same order. Swapping the two Provider arguments would not compile, since their element types
     * differ.
     */
    public FateInputView_MembersInjector(Provider<CallModeStore> authControllerProvider,
                                        Provider<UserInMemoryDatasource> userDataProvider) {
        this.authControllerProvider = authControllerProvider;
        this.userDataProvider = userDataProvider;
    }

    public static MembersInjector<FateInputView> create(
            Provider<CallModeStore> authControllerProvider,
            Provider<UserInMemoryDatasource> userDataProvider) {
        return new FateInputView_MembersInjector(authControllerProvider, userDataProvider);
    }

    /**
     * The signature string has to match the target field's fully qualified name.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.fate.conversation.FateInputView.authController")
    public static void injectAuthController(FateInputView instance, CallModeStore authController) {
        instance.authController = authController;
    }

    @InjectedFieldSignature("com.welvidor.natives.ivp.mainpage.fate.conversation.FateInputView.userData")
    public static void injectUserData(FateInputView instance, UserInMemoryDatasource userData) {
        // Like the authController setter, this stores whatever value it is given, null included.
        instance.userData = userData;
    }

    @Override
    public void injectMembers(FateInputView instance) {
        // authController is set before userData; each provider is queried once per injection.
        injectAuthController(instance, authControllerProvider.get());
        injectUserData(instance, userDataProvider.get());
    }
}
