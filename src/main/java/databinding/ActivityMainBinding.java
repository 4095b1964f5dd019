/*
 * Gives typed access to the main page's three views, plus inflate and bind entry points. These go
 * through the default binding component and cast the result to this type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvidor.natives.ivp.R;
import com.welvidor.natives.ivp.common.widget.QuickMatchEntryView;

/**
 * Base binding for R.layout.activity_main, the main page: the tab pager, the quick match entry
 * and the bottom navigation. The layout has no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ViewPager2 mainPager;

  @NonNull
  public final QuickMatchEntryView quickMatchEntry;

  /**
   * Protected so only subclasses build it; the views come in this order, which the subclass must
   * match.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav, ViewPager2 mainPager, QuickMatchEntryView quickMatchEntry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
    this.mainPager = mainPager;
    this.quickMatchEntry = quickMatchEntry;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates activity_main under root, attaching only when attachToRoot is true; the cast relies
    // on that layout mapping to this binding.
    return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root,
        attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds the returned root view itself.
    return inflate(inflater, null, false);
  }

  /**
   * view must be the root of an activity_main layout for the cast to hold.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return (ActivityMainBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view,
        R.layout.activity_main);
  }
}
