/*
 * Wraps one item_upload_gallery cell: a ConstraintLayout root with a gallery image, an auditing
 * label, a border image and a delete image. inflate creates the cell and forwards it to bind. bind
 * resolves the four ids in turn and throws with the first missing id's resource name. The gallery
 * image and auditing label are carbon widgets, while the border and delete images are Android
 * ImageViews.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ImageView;
import carbon.widget.TextView;

import com.welvidor.natives.ivp.sdk.R;

public final class ItemUploadGalleryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemGallery;

  @NonNull
  public final TextView itemGalleryAuditing;

  @NonNull
  public final android.widget.ImageView itemGalleryBorder;

  @NonNull
  public final android.widget.ImageView itemGalleryDelete;

  /**
   * Stores views that bind has verified. Callers that build one directly must supply all of them,
   * since every field is non-null.
   */
  public ItemUploadGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemGallery, @NonNull TextView itemGalleryAuditing,
      @NonNull android.widget.ImageView itemGalleryBorder,
      @NonNull android.widget.ImageView itemGalleryDelete) {
    this.rootView = rootView;
    this.itemGallery = itemGallery;
    this.itemGalleryAuditing = itemGalleryAuditing;
    this.itemGalleryBorder = itemGalleryBorder;
    this.itemGalleryDelete = itemGalleryDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the cell the parent's layout parameters without attaching
    // it. This matters for list containers that add the cell themselves.
    View root = inflater.inflate(R.layout.item_upload_gallery, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, and it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadGalleryBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so a failure can name the view that was missing.
    int id;
    missingId: {
      id = R.id.item_gallery;
      // The cast requires the match to be the carbon ImageView, not the Android one imported under
      // its full name.
      ImageView itemGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemGallery == null) {
        break missingId;
      }

      id = R.id.item_gallery_auditing;
      TextView itemGalleryAuditing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemGalleryAuditing == null) {
        break missingId;
      }

      id = R.id.item_gallery_border;
      // The fully qualified type keeps this Android ImageView apart from the carbon ImageView
      // imported at the top.
      android.widget.ImageView itemGalleryBorder = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemGalleryBorder == null) {
        break missingId;
      }

      id = R.id.item_gallery_delete;
      android.widget.ImageView itemGalleryDelete = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemGalleryDelete == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new ItemUploadGalleryBinding((ConstraintLayout) rootView, itemGallery,
          itemGalleryAuditing, itemGalleryBorder, itemGalleryDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without item_gallery_delete ends here with that id's resource name in
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
