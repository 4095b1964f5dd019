/*
 * Hilt entry point installed in the activity component. Its single method injects the fields of a
 * SocialRechargeActivity, reached by casting that activity's generated component to this
 * interface.
 */
package app.hilt.pay;

import com.welvidor.natives.ivp.common.pay.SocialRechargeActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * 向SocialRechargeActivity注入字段的入口点。
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = SocialRechargeActivity.class
)
public interface SocialRechargeActivityEntryPoint {
    void injectSocialRechargeActivity(SocialRechargeActivity socialrechargeActivity);
}
