package app.tortero;

import tortero.TorteRoDialogFragment;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that Hilt_TorteRoDialogFragment.inject casts its component to, for
 * TorteRoDialogFragment member injection.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = TorteRoDialogFragment.class
)
@GeneratedEntryPoint
public interface TorteRoViewEntryPoint {
  void injectTorteRoDialogFragment(TorteRoDialogFragment torteRoDialogFragment);
}
