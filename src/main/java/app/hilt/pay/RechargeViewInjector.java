/*
 * Entry point installed in the singleton component; a caller holding that component casts it here
 * and calls inject to populate a RechargeView.
 */
package app.hilt.pay;

import com.welvidor.natives.ivp.common.pay.RechargeView;

import dagger.hilt.components.SingletonComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RechargeView.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface RechargeViewInjector {
  void inject(RechargeView arg0);
}
