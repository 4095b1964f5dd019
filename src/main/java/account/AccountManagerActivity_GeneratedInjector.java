package account;

import com.welvidor.natives.ivp.account.AccountManagerActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.a_2;

/**
 * Hilt entry point. InjectingAccountManagerActivityBase casts to this to inject the activity.
 */
@OriginatingElement(
        topLevelClass = AccountManagerActivity.class
)
@GeneratedEntryPoint
@InstallIn(a_2.class)
public interface AccountManagerActivity_GeneratedInjector {
    void injectAccountManagerActivity(AccountManagerActivity accountManagerActivity);
}
