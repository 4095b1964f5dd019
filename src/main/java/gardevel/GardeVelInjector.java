/*
 * Entry point in the fragment component through which GardeVelFragmentBase.inject injects the
 * members of a GardeVelDialogFragment.
 */
package gardevel;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(
    topLevelClass = GardeVelDialogFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface GardeVelInjector {
  void injectFragment(GardeVelDialogFragment fragment);
}
