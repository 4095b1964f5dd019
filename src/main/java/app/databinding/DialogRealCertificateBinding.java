/*
 * Holds typed references to the nine views of the dialog_real_certificate layout, which are a
 * MaterialButton, five ImageViews and three TextViews, and builds them through the data binding
 * runtime. Every inflate overload ends in ViewDataBinding.inflateInternal for this layout, and
 * each bind overload ends in ViewDataBinding.bind. The result is cast to this abstract type; the
 * instance is the subclass the runtime creates for the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.welvidor.natives.ivp.sdk.R;

public abstract class DialogRealCertificateBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton certificate;

  @NonNull
  public final ImageView certificateAvatar;

  @NonNull
  public final ImageView certificateAvatarBg;

  @NonNull
  public final ImageView certificateClose;

  @NonNull
  public final TextView certificateDesc;

  @NonNull
  public final TextView certificateHint;

  @NonNull
  public final TextView certificateTech;

  @NonNull
  public final ImageView certificateTitle;

  @NonNull
  public final ImageView certificateTopBg;

  /**
   * Forwards the component, the root and the local field count to ViewDataBinding, then stores
   * views that a subclass has already located; the constructor does no lookups or null checks of
   * its own.
   */
  public DialogRealCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton certificate, ImageView certificateAvatar, ImageView certificateAvatarBg,
      ImageView certificateClose, TextView certificateDesc, TextView certificateHint,
      TextView certificateTech, ImageView certificateTitle, ImageView certificateTopBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.certificate = certificate;
    this.certificateAvatar = certificateAvatar;
    this.certificateAvatarBg = certificateAvatarBg;
    this.certificateClose = certificateClose;
    this.certificateDesc = certificateDesc;
    this.certificateHint = certificateHint;
    this.certificateTech = certificateTech;
    this.certificateTitle = certificateTitle;
    this.certificateTopBg = certificateTopBg;
  }

  @NonNull
  public static DialogRealCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // The one- and three-argument overloads pass the component from androidx.databinding.DataBindingUtil.getDefaultComponent(). The @Deprecated
    // overloads take it explicitly.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogRealCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot go unchanged to inflateInternal, which inflates
    // R.layout.dialog_real_certificate under them.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRealCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogRealCertificateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_real_certificate, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogRealCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return (DialogRealCertificateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_real_certificate, null, false, component);
  }

  /**
   * Binds a view inflated elsewhere, using the default component. The result is cast to this type,
   * so the view must come from dialog_real_certificate.
   */
  public static DialogRealCertificateBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRealCertificateBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRealCertificateBinding)ViewDataBinding.bind(component, view, R.layout.dialog_real_certificate);
  }
}
