package app.hilt.pay;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RechargeDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PayInjectorEntryPoint {
  /**
   * HiltLegacyFragment casts its component to this interface to inject RechargeDialog members.
   */
  void inject(RechargeDialog arg0);
}
