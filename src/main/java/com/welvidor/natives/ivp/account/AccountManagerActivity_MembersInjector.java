/*
 * Fills the two injected fields of an AccountManagerActivity from Dagger providers. The providers
 * are stored once, through the constructor or create(), and injectMembers then pulls one value
 * from each and hands it to a static setter. The setters can also be called directly with
 * ready-made values.
 */
package com.welvidor.natives.ivp.account;

import com.welvidor.natives.ivp.account.AccountManagerActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.chat.RongConnectionManager;

import app.chatroom.hilt.ChatRoomViewModel2;

/**
 * Writes the two injected fields of AccountManagerActivity.
 */
@QualifierMetadata
@DaggerGenerated
public final class AccountManagerActivity_MembersInjector implements MembersInjector<AccountManagerActivity> {
    /**
     * Holds the provider, not its value, so whether each injection gets a new or shared manager
     * depends on the provider's own scope.
     */
    public final Provider<RongConnectionManager> imConnectManagerProvider;

    public final Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

    /**
     * Stores both providers without null checks, so a null provider only fails, with a
     * NullPointerException, when injectMembers runs.
     */
    public AccountManagerActivity_MembersInjector(
            Provider<RongConnectionManager> imConnectManagerProvider,
            Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
        this.imConnectManagerProvider = imConnectManagerProvider;
        this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
    }

    /**
     * Calls get() on each field at every injection, imConnectManager first, then
     * chatRoomInMemoryDatasource.
     */
    @Override
    public void injectMembers(AccountManagerActivity instance) {
        injectImConnectManager(instance, imConnectManagerProvider.get());
        injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    }

    /**
     * Does the same as the constructor but returns the MembersInjector interface type.
     */
    public static MembersInjector<AccountManagerActivity> create(
            Provider<RongConnectionManager> imConnectManagerProvider,
            Provider<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
        return new AccountManagerActivity_MembersInjector(imConnectManagerProvider, chatRoomInMemoryDatasourceProvider);
    }

    /**
     * The string names the field written below. It must stay in step with the field's name.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.account.AccountManagerActivity.chatRoomInMemoryDatasource")
    public static void injectChatRoomInMemoryDatasource(AccountManagerActivity instance,
                                                        ChatRoomViewModel2 chatRoomInMemoryDatasource) {
        // Direct assignment, so the field must not be private.
        instance.chatRoomInMemoryDatasource = chatRoomInMemoryDatasource;
    }

    /**
     * Like the other setter, this string must match the imConnectManager field name.
     */
    @InjectedFieldSignature("com.welvidor.natives.ivp.account.AccountManagerActivity.imConnectManager")
    public static void injectImConnectManager(AccountManagerActivity instance,
                                              RongConnectionManager imConnectManager) {
        // Overwrites any earlier value, and a null argument is stored as is.
        instance.imConnectManager = imConnectManager;
    }
}
