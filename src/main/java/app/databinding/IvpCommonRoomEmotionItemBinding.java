/*
 * Wraps the ivp_common_room_emotion_item layout, whose carbon.widget ConstraintLayout root holds
 * one ImageView. That ImageView is found by the ID qv_fview_imgview_item and exposed as
 * emotionImage. inflate creates the tree, and bind resolves that child or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.ConstraintLayout;

import com.welvidor.natives.ivp.sdk.R;

public final class IvpCommonRoomEmotionItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView emotionImage;

    public IvpCommonRoomEmotionItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView emotionImage) {
        this.rootView = rootView;
        this.emotionImage = emotionImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IvpCommonRoomEmotionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the returned root is not added to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IvpCommonRoomEmotionItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. The view is added below when attachToParent is
        // true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.ivp_common_room_emotion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IvpCommonRoomEmotionItemBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the ID that failed the lookup.
        int id;
        missingId: {
            // This is the only required child, and its field name differs from the ID it is bound
            // to. If the child is absent, id stays qv_fview_imgview_item and the exception below
            // names it.
            id = R.id.qv_fview_imgview_item;
            ImageView emotionImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emotionImage == null) {
                break missingId;
            }
            return new IvpCommonRoomEmotionItemBinding((ConstraintLayout) rootView, emotionImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
