/*
 * Wraps the three children of the item_couple_reward layout: a carbon.widget ImageView background,
 * an android.widget.ImageView icon and a description TextView. inflate builds the tree and calls
 * bind, which resolves each child by ID and throws a NullPointerException naming the first one not
 * found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import carbon.widget.ImageView;

import com.welvidor.natives.ivp.sdk.R;

public final class ItemCoupleRewardBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as carbon.widget.ImageView, unlike rewardIcon, which is an android.widget.ImageView;
     * the layout must use matching classes for the casts in bind to succeed.
     */
    @NonNull
    public final ImageView rewardBackground;

    @NonNull
    public final TextView rewardDesc;

    @NonNull
    public final android.widget.ImageView rewardIcon;

    public ItemCoupleRewardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView rewardBackground,
            @NonNull TextView rewardDesc,
            @NonNull android.widget.ImageView rewardIcon) {
        this.rootView = rootView;
        this.rewardBackground = rewardBackground;
        this.rewardDesc = rewardDesc;
        this.rewardIcon = rewardIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCoupleRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCoupleRewardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends layout params, but the view is added only when attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_couple_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCoupleRewardBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the ID that failed the lookup.
        int id;
        // Lookups run in the order background, description, icon. The first null leaves id at that
        // view's ID, so a missing reward_icon reports reward_icon even though the other two were
        // found.
        missingId: {
            id = R.id.reward_background;
            ImageView rewardBackground = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rewardBackground == null) {
                break missingId;
            }

            id = R.id.reward_desc;
            TextView rewardDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rewardDesc == null) {
                break missingId;
            }

            id = R.id.reward_icon;
            android.widget.ImageView rewardIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rewardIcon == null) {
                break missingId;
            }

            // Casting the root to the androidx ConstraintLayout throws ClassCastException if the
            // layout's root is another class.
            return new ItemCoupleRewardBinding((ConstraintLayout) rootView, rewardBackground,
                    rewardDesc, rewardIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
