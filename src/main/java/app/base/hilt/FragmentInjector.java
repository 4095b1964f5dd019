/*
 * Entry point that Hilt installs in the fragment component, so BaseHiltFragment can cast its
 * generated component to this type and inject a NewFemaleTaskDialogFragment.
 */
package app.base.hilt;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = NewFemaleTaskDialogFragment.class
)
@GeneratedEntryPoint
public interface FragmentInjector {
  
  /**
   *  Injects the members of the given fragment.
   */
  public  void injectFragment(NewFemaleTaskDialogFragment femaleTaskFragment);
}
