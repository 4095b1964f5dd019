/*
 * Declares the input bar's views as final fields that a subclass fills once through the protected
 * constructor, and offers static inflate and bind entry points. Both entry points go through the
 * data binding library with its default component. The library builds the layout's binding
 * subclass and hands it back as this base type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvidor.rongim.R;

/**
 * Base binding for R.layout.im_input, the chat's input bar: the text row (edit, send) and the
 * hold-to-talk row, with the switcher between them. ImInputBindingImpl passes the views in this
 * constructor's order.
 */
public abstract class ImInputBinding extends ViewDataBinding {
  @NonNull
  public final carbon.widget.ImageView imInputBg;

  @NonNull
  public final EditText imInputEdit;

  @NonNull
  public final android.widget.ImageView imInputSend;

  @NonNull
  public final ImageSwitcher inputTypeSwitcher;

  @NonNull
  public final android.widget.ImageView inputTypeText;

  @NonNull
  public final android.widget.ImageView inputTypeVoice;

  @NonNull
  public final TextView recordDuration;

  @NonNull
  public final android.widget.ImageView recordingIcon;

  @NonNull
  public final ConstraintLayout textLayout;

  @NonNull
  public final TextView voiceHint;

  @NonNull
  public final ConstraintLayout voiceViewer;

  protected ImInputBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      carbon.widget.ImageView imInputBg, EditText imInputEdit, android.widget.ImageView imInputSend,
      ImageSwitcher inputTypeSwitcher, android.widget.ImageView inputTypeText,
      android.widget.ImageView inputTypeVoice, TextView recordDuration,
      android.widget.ImageView recordingIcon, ConstraintLayout textLayout, TextView voiceHint,
      ConstraintLayout voiceViewer) {
    // localFieldCount comes from the subclass and sizes the base class's table of watched
    // observables.
    super(bindingComponent, root, localFieldCount);
    // The constructor's parameter order is the contract with the subclass. Two arguments of the
    // same type, such as the ImageViews or the ConstraintLayouts, would still compile if swapped,
    // but each would then hold the wrong view.
    this.imInputBg = imInputBg;
    this.imInputEdit = imInputEdit;
    this.imInputSend = imInputSend;
    this.inputTypeSwitcher = inputTypeSwitcher;
    this.inputTypeText = inputTypeText;
    this.inputTypeVoice = inputTypeVoice;
    this.recordDuration = recordDuration;
    this.recordingIcon = recordingIcon;
    this.textLayout = textLayout;
    this.voiceHint = voiceHint;
    this.voiceViewer = voiceViewer;
  }

  @NonNull
  public static ImInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates im_input. With attachToRoot false, the parent only supplies layout params and the
    // view is not added to it.
    return (ImInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.im_input, root,
        attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ImInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the bar is inflated detached and without any parent's layout params.
    return inflate(inflater, null, false);
  }

  public static ImInputBinding bind(@NonNull View view) {
    // Binds to a view already inflated from im_input. The cast relies on the library returning
    // this layout's binding for that layout id.
    return (ImInputBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view,
        R.layout.im_input);
  }
}
