/*
 * Runs Hilt member injection for AccountManagerActivity: the constructor registers a
 * context-available listener that calls inject(), which casts this to the generated component
 * holder and passes itself to the generated injector. ComponentActivity fires such listeners
 * before onCreate, so injected fields are ready there.
 */
package account;

import android.content.Context;

import com.welvidor.natives.ivp.account.AccountManagerActivity;

import app.login.ThirdPartLoginSupportActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectingAccountManagerActivityBase extends ThirdPartLoginSupportActivity {

    /**
     * Set before injecting so later inject() calls, from the listener or elsewhere, do nothing.
     */
    public boolean injected = false;

    public InjectingAccountManagerActivityBase() {
        initContextListener();
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((AccountManagerActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectAccountManagerActivity((AccountManagerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void initContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
}
