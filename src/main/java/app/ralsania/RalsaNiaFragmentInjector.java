/*
 * Entry point in the fragment component; HiltFragment casts its component to this type to inject
 * StateListFragment instances.
 */
package app.ralsania;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = StateListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RalsaNiaFragmentInjector {
  void injectRalsaNiaFragment(StateListFragment fragment);
}
