package app.sevenday;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that BaseGiftDialogFragment.inject casts its component to, for Newer7dayDialog2
 * member injection.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = Newer7dayDialog2.class
)
@GeneratedEntryPoint
public interface SevenDayFragmentEntryPoint {
  void injectNewer7dayDialog2(Newer7dayDialog2 newer7dayDialog2);
}
