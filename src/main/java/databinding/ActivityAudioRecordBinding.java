/*
 * Holds the five views of the audio-record screen as final fields for typed access. bind attaches
 * an existing view through the default binding component, and ActivityAudioRecordBindingImpl fills
 * the fields.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

/**
 * Data-binding base for R.layout.activity_audio_record: the hold-to-record button, its label, the
 * seconds counter, and the re-record and upload buttons.
 */
public abstract class ActivityAudioRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final TextView secondsText;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Button uploadButton;

  /**
   * _localFieldCount is passed on to ViewDataBinding. The views arrive in this fixed order, which
   * the subclass constructor must match.
   */
  public ActivityAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionText, ImageView recordButton, TextView secondsText, Button stopButton,
      Button uploadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.recordButton = recordButton;
    this.secondsText = secondsText;
    this.stopButton = stopButton;
    this.uploadButton = uploadButton;
  }

  /**
   * The cast holds only if view is the root of an activity_audio_record layout.
   */
  public static ActivityAudioRecordBinding bind(@NonNull View view) {
    return (ActivityAudioRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_audio_record);
  }
}
