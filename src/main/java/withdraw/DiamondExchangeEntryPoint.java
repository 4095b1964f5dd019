/*
 * Declares the injection method the Hilt activity component implements;
 * Hilt_DiamondExchangeActivity casts its component to this type to inject
 * DiamondExchangeActivity's members.
 */
package withdraw;

import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
    topLevelClass = DiamondExchangeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DiamondExchangeEntryPoint {
  void inject(DiamondExchangeActivity activity);
}
