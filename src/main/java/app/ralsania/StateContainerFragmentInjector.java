package app.ralsania;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RalsaNiaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface StateContainerFragmentInjector {
  /**
   * HiltBaseFragment casts its fragment component to this type to inject RalsaNiaFragment.
   */
  void injectStateContainerFragment(RalsaNiaFragment fragment);
}
