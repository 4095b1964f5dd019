package app.roller;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that BaseRollerDialogFragment.inject casts its component to, for
 * PrizeDetailDialogFragment member injection.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = PrizeDetailDialogFragment.class
)
@GeneratedEntryPoint
public interface RollerFragmentEntryPoint {
  void injectPrizeDetailDialogFragment(PrizeDetailDialogFragment prizeDetailDialogFragment);
}
