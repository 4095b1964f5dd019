/*
 * Hilt entry point installed in the activity component. Its one method injects the fields of a
 * RechargeActivity when the activity's generated component is cast to this interface.
 */
package app.hilt.pay;

import com.welvidor.natives.ivp.common.pay.RechargeActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * 向RechargeActivity注入字段的入口点。
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = RechargeActivity.class
)
public interface RechargeActivityEntryPoint {
    void injectRechargeActivity(RechargeActivity rechargeActivity);
}
