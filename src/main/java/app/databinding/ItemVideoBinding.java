/*
 * Wraps one item_video cell: a ConstraintLayout root with a preview image, reviewing and
 * upload-progress labels, two stroked texts for duration and recommend count, and a mask view.
 * inflate builds the cell and passes it to bind. bind resolves the six ids in a fixed order and
 * returns the binding only when every one is found. Otherwise it throws, naming the first id it
 * could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.welvidor.natives.ivp.common.widget.StrokeTextView;
import com.welvidor.natives.ivp.sdk.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final TextView reviewing;

  @NonNull
  public final TextView uploadProgress;

  @NonNull
  public final StrokeTextView videoDuration;

  @NonNull
  public final View videoMask;

  @NonNull
  public final StrokeTextView videoRecommendNum;

  /**
   * Keeps the references bind located. videoMask is typed as a plain View, so any view class in
   * the layout fits.
   */
  public ItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView preview,
      @NonNull TextView reviewing, @NonNull TextView uploadProgress,
      @NonNull StrokeTextView videoDuration, @NonNull View videoMask,
      @NonNull StrokeTextView videoRecommendNum) {
    this.rootView = rootView;
    this.preview = preview;
    this.reviewing = reviewing;
    this.uploadProgress = uploadProgress;
    this.videoDuration = videoDuration;
    this.videoMask = videoMask;
    this.videoRecommendNum = videoRecommendNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the cell's root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters. Attachment is left to the check below.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress and is reused for the error message after a break.
    int id;
    missingId: {
      // Order of lookups: preview, reviewing, upload_progress, video_duration, video_mask,
      // video_recommend_num.
      id = R.id.preview;
      ImageView preview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.reviewing;
      // Here TextView is the carbon widget from the imports, while preview is the Android
      // ImageView.
      TextView reviewing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewing == null) {
        break missingId;
      }

      id = R.id.upload_progress;
      TextView uploadProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.video_duration;
      StrokeTextView videoDuration = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_mask;
      // No cast is needed because the field is a plain View. Only absence stops the binding.
      View videoMask = ViewBindings.findChildViewById(rootView, id);
      if (videoMask == null) {
        break missingId;
      }

      id = R.id.video_recommend_num;
      StrokeTextView videoRecommendNum = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (videoRecommendNum == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout.
      return new ItemVideoBinding((ConstraintLayout) rootView, preview, reviewing, uploadProgress,
          videoDuration, videoMask, videoRecommendNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if video_duration is absent, the message carries its resource name, and later
    // ids are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
