/*
 * Abstract base for the visitor list screen's binding. The subclass resolves the six views and
 * passes them to the protected constructor in the order shown, and the final fields expose them.
 * inflate creates the binding through the data binding library's default component and returns it
 * as this base type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvidor.natives.ivp.R;

/**
 * Base binding for R.layout.activity_visitor, the visitor list: the toolbar, the "open member"
 * bar with its button, the refresh layout with its list, and the empty view. No variables.
 */
public abstract class WebFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View openMemberGroup;

  @NonNull
  public final View openGroupButton;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View emptyView;

  /**
   * The parameter order must match the subclass's call, which fills each argument from its own
   * slot. openMemberGroup, openGroupButton and emptyView share the type View, so swapping any two
   * of them would still compile but bind the wrong view.
   */
  protected WebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, View openMemberGroup, View openGroupButton, SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView, View emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.openMemberGroup = openMemberGroup;
    this.openGroupButton = openGroupButton;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout params and the view is not added to
    // it.
    return (WebFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_visitor, root,
        attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
