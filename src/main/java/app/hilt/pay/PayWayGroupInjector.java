/*
 * Entry point in the singleton component whose inject method fills PayWayGroup's injected members
 * from application-wide bindings.
 */
package app.hilt.pay;

import com.welvidor.natives.ivp.common.pay.PayWayGroup;

import dagger.hilt.components.SingletonComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PayWayGroup.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface PayWayGroupInjector {
  void inject(PayWayGroup arg0);
}
