package app.tortero;

import tortero.AwardDialogFragment;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that TorteRoBaseDialogFragment.inject casts its component to, for
 * AwardDialogFragment member injection.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = AwardDialogFragment.class
)
@GeneratedEntryPoint
public interface TorteRoFragmentEntryPoint {
  void injectAwardDialogFragment(AwardDialogFragment awardDialogFragment);
}
