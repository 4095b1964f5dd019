package account;

import android.content.Context;

import com.welvidor.natives.ivp.account.AccountManagerActivity;

import app.login.ThirdPartLoginSupportActivity;

public abstract class InjectingAccountManagerActivityBase extends ThirdPartLoginSupportActivity {

    public boolean injected = false;

    /**
     * Registered in the constructor so injection runs as soon as a context is available.
     */
    public InjectingAccountManagerActivityBase() {
        initContextListener();
    }

    @Override
    public void inject() {
        // Guards against repeat calls, so fields are injected once per instance.
        if (!injected) {
            injected = true;
            ((AccountManagerActivity_GeneratedInjector) ((uw.c_2) uw.g_2.a(this)).q())
                    .injectAccountManagerActivity((AccountManagerActivity) uw.g_2.a(this));
        }
    }

    private void initContextListener() {
        addOnContextAvailableListener(new f.d_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }
}
