package account;

import com.welvidor.natives.ivp.account.AccountManagerActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import hw.b_2;

import jz.a_2;

import app.chat.RongConnectionManager;

import app.chatroom.hilt.ChatRoomViewModel2;

/**
 * Writes the two injected fields of AccountManagerActivity.
 */
@QualifierMetadata
@DaggerGenerated
public final class AccountManagerActivity_MembersInjector implements b_2<AccountManagerActivity> {
    public final a_2<RongConnectionManager> imConnectManagerProvider;

    public final a_2<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider;

    public AccountManagerActivity_MembersInjector(
            a_2<RongConnectionManager> imConnectManagerProvider,
            a_2<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
        this.imConnectManagerProvider = imConnectManagerProvider;
        this.chatRoomInMemoryDatasourceProvider = chatRoomInMemoryDatasourceProvider;
    }

    /**
     * Calls get() on each field at every injection, imConnectManager first, then
     * chatRoomInMemoryDatasource.
     */
    @Override
    public void a(AccountManagerActivity instance) {
        injectImConnectManager(instance, imConnectManagerProvider.get());
        injectChatRoomInMemoryDatasource(instance, chatRoomInMemoryDatasourceProvider.get());
    }

    public static b_2<AccountManagerActivity> create(
            a_2<RongConnectionManager> imConnectManagerProvider,
            a_2<ChatRoomViewModel2> chatRoomInMemoryDatasourceProvider) {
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

    @InjectedFieldSignature("com.welvidor.natives.ivp.account.AccountManagerActivity.imConnectManager")
    public static void injectImConnectManager(AccountManagerActivity instance,
                                              RongConnectionManager imConnectManager) {
        instance.imConnectManager = imConnectManager;
    }
}
