/*
 * Hilt entry point installed in the activity component; its one method lets the component inject
 * an AccountManagerActivity, which InjectingAccountManagerActivityBase calls on context
 * availability.
 */
package account;

import com.welvidor.natives.ivp.account.AccountManagerActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
        topLevelClass = AccountManagerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountManagerActivity_GeneratedInjector {
    void injectAccountManagerActivity(AccountManagerActivity accountManagerActivity);
}
