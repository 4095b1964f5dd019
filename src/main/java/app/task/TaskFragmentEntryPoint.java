package app.task;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that BaseDialogFragment.inject casts its component to, for
 * TaskDialogFragment member injection.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
  topLevelClass = TaskDialogFragment.class
)
@GeneratedEntryPoint
public interface TaskFragmentEntryPoint {
  void injectTaskDialogFragment(TaskDialogFragment taskDialogFragment);
}
