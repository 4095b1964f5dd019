package app.base.hilt;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import kw.c_2;

/**
 * Entry point BaseHiltFragment.inject casts its component to for NewFemaleTaskDialogFragment
 * member injection.
 */
@InstallIn(c_2.class)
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
