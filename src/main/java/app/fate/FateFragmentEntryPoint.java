package app.fate;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import fate.FateFragment;

/** Installed in FragmentComponent and reached through fate.BaseFragment's cast to FateFragment. */
@OriginatingElement(
    topLevelClass = FateFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface FateFragmentEntryPoint {
  void injectFateFragment(FateFragment fragment);
}
