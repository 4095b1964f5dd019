/*
 * Member-injection entry point for CommentListFragment: passing that fragment to
 * injectStateDetailFragment on the fragment component fills its injected members.
 */
package app.statedetail.di;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

/**
 * Installing in FragmentComponent lets the cast in Hilt_StateDetailFragment.inject() succeed.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = CommentListFragment.class)
@GeneratedEntryPoint
public interface StateDetailFragmentInjector {
    void injectStateDetailFragment(CommentListFragment stateDetailFragment);
}
