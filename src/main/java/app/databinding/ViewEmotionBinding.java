/*
 * View binding for the view_emotion layout, whose root is a LinearLayout. inflate creates the tree
 * and passes it to bind. bind resolves two TextViews, a ChgCircleFlowIndicator and a ViewFlow, in
 * that order, and returns a holder of final references to them. The two custom view types come
 * from the chatroom.viewflow package, so the layout must declare those exact classes under the
 * matching ids, or the casts in bind fail.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvidor.natives.ivp.chatroom.viewflow.ChgCircleFlowIndicator;
import com.welvidor.natives.ivp.chatroom.viewflow.ViewFlow;
import com.welvidor.natives.ivp.sdk.R;

public final class ViewEmotionBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnEmotionStandard;

  @NonNull
  public final TextView btnEmotionVip;

  @NonNull
  public final ChgCircleFlowIndicator indicatorEmotion;

  @NonNull
  public final ViewFlow viewFlowEmotion;

  public ViewEmotionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnEmotionStandard, @NonNull TextView btnEmotionVip,
      @NonNull ChgCircleFlowIndicator indicatorEmotion, @NonNull ViewFlow viewFlowEmotion) {
    this.rootView = rootView;
    this.btnEmotionStandard = btnEmotionStandard;
    this.btnEmotionVip = btnEmotionVip;
    this.indicatorEmotion = indicatorEmotion;
    this.viewFlowEmotion = viewFlowEmotion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but does not attach, so the returned view is the
    // layout root and attaching stays under this method's control.
    View root = inflater.inflate(R.layout.view_emotion, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmotionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_emotion_standard;
      // A null result means no descendant carries this id, and the lookup then jumps to the error
      // path.
      TextView btnEmotionStandard = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnEmotionStandard == null) {
        break missingId;
      }

      id = R.id.btn_emotion_vip;
      TextView btnEmotionVip = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnEmotionVip == null) {
        break missingId;
      }

      id = R.id.indicator_emotion;
      // The found view must be a ChgCircleFlowIndicator; a view of another class under this id
      // throws ClassCastException rather than being reported as missing.
      ChgCircleFlowIndicator indicatorEmotion = (ChgCircleFlowIndicator) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (indicatorEmotion == null) {
        break missingId;
      }

      id = R.id.viewFlow_emotion;
      // The id viewFlow_emotion is mixed case, unlike the others; the R.id name must match the
      // layout exactly.
      ViewFlow viewFlowEmotion = (ViewFlow) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewFlowEmotion == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a LinearLayout for the cast.
      return new ViewEmotionBinding((LinearLayout) rootView, btnEmotionStandard, btnEmotionVip,
          indicatorEmotion, viewFlowEmotion);
    }
    // id holds the first id not found. If indicator_emotion is missing, for example,
    // viewFlow_emotion is never checked and the message names indicator_emotion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
