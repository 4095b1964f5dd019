/*
 * Wraps the view_emotion_im panel: a LinearLayout root with three carbon image buttons for emotion
 * sets (advanced, lover, standard), a ViewFlow pager and its circle indicator. inflate builds the
 * panel and passes it to bind. bind looks up the five ids in turn and either returns the binding
 * or throws, naming the first id that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ImageView;

import com.welvidor.natives.ivp.chatroom.viewflow.ChgCircleFlowIndicator;
import com.welvidor.natives.ivp.chatroom.viewflow.ViewFlow;
import com.welvidor.natives.ivp.sdk.R;

public final class ViewEmotionImBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnEmotionAdvanced;

  @NonNull
  public final ImageView btnEmotionLover;

  @NonNull
  public final ImageView btnEmotionStandard;

  @NonNull
  public final ChgCircleFlowIndicator indicatorEmotion;

  @NonNull
  public final ViewFlow viewFlowEmotion;

  /**
   * Stores the views found by bind. The indicator and the flow are kept as separate fields, and
   * nothing here links one to the other.
   */
  public ViewEmotionImBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnEmotionAdvanced, @NonNull ImageView btnEmotionLover,
      @NonNull ImageView btnEmotionStandard, @NonNull ChgCircleFlowIndicator indicatorEmotion,
      @NonNull ViewFlow viewFlowEmotion) {
    this.rootView = rootView;
    this.btnEmotionAdvanced = btnEmotionAdvanced;
    this.btnEmotionLover = btnEmotionLover;
    this.btnEmotionStandard = btnEmotionStandard;
    this.indicatorEmotion = indicatorEmotion;
    this.viewFlowEmotion = viewFlowEmotion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmotionImBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the panel without a parent, so it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmotionImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only. Attaching is decided by attachToParent below.
    View root = inflater.inflate(R.layout.view_emotion_im, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmotionImBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can report it.
    int id;
    missingId: {
      // Buttons are checked first, then the indicator, then the flow. Only the first missing id is
      // reported.
      id = R.id.btn_emotion_advanced;
      ImageView btnEmotionAdvanced = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnEmotionAdvanced == null) {
        break missingId;
      }

      id = R.id.btn_emotion_lover;
      ImageView btnEmotionLover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnEmotionLover == null) {
        break missingId;
      }

      id = R.id.btn_emotion_standard;
      ImageView btnEmotionStandard = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnEmotionStandard == null) {
        break missingId;
      }

      id = R.id.indicator_emotion;
      // The cast requires the match to be a ChgCircleFlowIndicator. Any other view with this id
      // throws ClassCastException instead of the missing-view error.
      ChgCircleFlowIndicator indicatorEmotion = (ChgCircleFlowIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicatorEmotion == null) {
        break missingId;
      }

      // The resource name uses mixed case, viewFlow_emotion, unlike the other ids, and must match
      // the layout exactly.
      id = R.id.viewFlow_emotion;
      ViewFlow viewFlowEmotion = (ViewFlow) ViewBindings.findChildViewById(rootView, id);
      if (viewFlowEmotion == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new ViewEmotionImBinding((LinearLayout) rootView, btnEmotionAdvanced, btnEmotionLover,
          btnEmotionStandard, indicatorEmotion, viewFlowEmotion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, without indicator_emotion the message carries that id's resource name, and
    // viewFlow_emotion is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
