/*
 * Holds typed references to seven views of the dialog_couple_upgrade layout: a background, a level
 * badge with its own background, the level name, a congratulation text, a description and a
 * dismiss-style text. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with that layout id, using DataBindingUtil's default component where none is passed. The
 * imports make bare ImageView mean the carbon widget and bare TextView mean the Android one. So
 * upgradeBg and upgradeKnown are carbon widgets, while upgradeLevelBg and the other texts are
 * Android widgets.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import carbon.widget.ImageView;

import com.welvidor.natives.ivp.sdk.R;

public abstract class CoupleUpgradeDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView upgradeBg;

  @NonNull
  public final TextView upgradeCongratulation;

  @NonNull
  public final carbon.widget.TextView upgradeKnown;

  @NonNull
  public final TextView upgradeLevel;

  @NonNull
  public final android.widget.ImageView upgradeLevelBg;

  @NonNull
  public final TextView upgradeLevelDesc;

  @NonNull
  public final TextView upgradeLevelName;

  /**
   * Only stores the views that the subclass found. Their concrete classes must match the widget
   * types declared in the layout, or the subclass's casts fail first.
   */
  public CoupleUpgradeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView upgradeBg, TextView upgradeCongratulation, carbon.widget.TextView upgradeKnown,
      TextView upgradeLevel, android.widget.ImageView upgradeLevelBg, TextView upgradeLevelDesc,
      TextView upgradeLevelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.upgradeBg = upgradeBg;
    this.upgradeCongratulation = upgradeCongratulation;
    this.upgradeKnown = upgradeKnown;
    this.upgradeLevel = upgradeLevel;
    this.upgradeLevelBg = upgradeLevelBg;
    this.upgradeLevelDesc = upgradeLevelDesc;
    this.upgradeLevelName = upgradeLevelName;
  }

  @NonNull
  public static CoupleUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoupleUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes attachToRoot through unchanged, so the dialog content joins root only when asked to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CoupleUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes dialog_couple_upgrade resolves to a CoupleUpgradeDialogBinding.
    return (CoupleUpgradeDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_couple_upgrade, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static CoupleUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached, with no parent to supply layout parameters.
    return (CoupleUpgradeDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_couple_upgrade, null, false, bindingComponent);
  }

  public static CoupleUpgradeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoupleUpgradeDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view tree from dialog_couple_upgrade rather than inflating one.
    return (CoupleUpgradeDialogBinding)bind(bindingComponent, view, R.layout.dialog_couple_upgrade);
  }
}
