package app.rocket;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that BaseDialogFragment.inject casts its component to, for
 * RocketDialogFragment member injection.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = RocketDialogFragment.class
)
@GeneratedEntryPoint
public interface RocketFragmentEntryPoint {
  void injectRocketDialogFragment(RocketDialogFragment rocketDialogFragment);
}
