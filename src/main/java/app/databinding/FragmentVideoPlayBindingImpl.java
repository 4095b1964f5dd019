/*
 * Concrete data binding for the video play layout. mapBindings collects the root and three views
 * with ids into a four-slot array, and the constructor hands slots 1 to 3 to VideoPlayBinding. A
 * dirty-flag word tracks whether a rebind is pending, even though no data is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

/** Binding of R.layout.fragment_video_play; the layout has no variables. */
public class FragmentVideoPlayBindingImpl extends VideoPlayBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root FrameLayout, and the
    // constructor casts slots 3, 2 and 1 to loadingView, toolbar and videoView, in that order.
    sViewsWithIds.put(R.id.video_view, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.loading_view, 3);
  }

  @NonNull
  public final android.widget.FrameLayout mboundView0;

  /**
   * -1L marks every bit dirty until the constructor's invalidateAll narrows it to 0x1L.
   * executeBindings then clears it to 0, after which hasPendingBindings returns false.
   */
  public long mDirtyFlags = -1L;

  public FragmentVideoPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public FragmentVideoPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (android.widget.ImageView) bindings[3],
        (androidx.appcompat.widget.Toolbar) bindings[2],
        (com.google.android.exoplayer2.ui.PlayerView) bindings[1]);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the layout tag that mapBindings read from the root, so the root keeps only the
    // binding tag set next.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags locks on this, so invalidation and the rebind that
    // clears the flags see one consistent value.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
