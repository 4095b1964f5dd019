/*
 * Typed base for the gallery layout's binding: it exposes the id'd views as final fields and binds
 * an already inflated view of that layout through the default binding component.
 */
package appbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.natives.ivp.R;

/** Data-binding base for R.layout.activity_gallery: back button, title and the gallery grid. */
public abstract class ActivityGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * The views arrive already looked up by the subclass; the local field count goes to
   * ViewDataBinding for observed fields.
   */
  public ActivityGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, RecyclerView recyclerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public static ActivityGalleryBinding bind(@NonNull View view) {
    // The generic bind result is cast to this type, using the layout id to select the mapping.
    return (ActivityGalleryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_gallery);
  }
}
