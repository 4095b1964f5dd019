/*
 * Wraps the views of the item_couple_level layout: three RewardItemView slots, level and status
 * text, several labels and the value target text. inflate builds the tree and passes it to bind.
 * bind finds each child by ID in a fixed order and constructs the binding only when all are
 * present; otherwise it throws with the missing ID's name. Two TextView classes are mixed: fields
 * typed TextView use the imported carbon.widget.TextView, while the others name
 * android.widget.TextView. Each lookup's cast must match the class the layout uses for that ID, or
 * bind throws ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.ConstraintLayout;
import carbon.widget.TextView;

import com.welvidor.natives.ivp.couple.RewardItemView;
import com.welvidor.natives.ivp.sdk.R;

public final class ItemCoupleLevelBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The carbon.widget ConstraintLayout at the root of the inflated tree; it is the same object
     * as coupleRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RewardItemView avatarDecorationFemale;

    @NonNull
    public final RewardItemView avatarDecorationMale;

    @NonNull
    public final RewardItemView chatBubble;

    @NonNull
    public final TextView coupleLevel;

    @NonNull
    public final android.widget.TextView coupleLevelHistory;

    @NonNull
    public final android.widget.TextView coupleLevelReward;

    @NonNull
    public final android.widget.TextView coupleLevelSpecial;

    @NonNull
    public final TextView coupleLevelStatus;

    @NonNull
    public final android.widget.TextView coupleLevelUpgrade;

    /**
     * Not looked up by ID: bind fills it with the root view itself, so this field and rootView
     * always refer to one object.
     */
    @NonNull
    public final ConstraintLayout coupleRoot;

    @NonNull
    public final android.widget.TextView coupleValueTarget;

    public ItemCoupleLevelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RewardItemView avatarDecorationFemale,
            @NonNull RewardItemView avatarDecorationMale,
            @NonNull RewardItemView chatBubble,
            @NonNull TextView coupleLevel,
            @NonNull android.widget.TextView coupleLevelHistory,
            @NonNull android.widget.TextView coupleLevelReward,
            @NonNull android.widget.TextView coupleLevelSpecial,
            @NonNull TextView coupleLevelStatus,
            @NonNull android.widget.TextView coupleLevelUpgrade,
            @NonNull ConstraintLayout coupleRoot,
            @NonNull android.widget.TextView coupleValueTarget) {
        this.rootView = rootView;
        this.avatarDecorationFemale = avatarDecorationFemale;
        this.avatarDecorationMale = avatarDecorationMale;
        this.chatBubble = chatBubble;
        this.coupleLevel = coupleLevel;
        this.coupleLevelHistory = coupleLevelHistory;
        this.coupleLevelReward = coupleLevelReward;
        this.coupleLevelSpecial = coupleLevelSpecial;
        this.coupleLevelStatus = coupleLevelStatus;
        this.coupleLevelUpgrade = coupleLevelUpgrade;
        this.coupleRoot = coupleRoot;
        this.coupleValueTarget = coupleValueTarget;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCoupleLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller is responsible for placing the
        // returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCoupleLevelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only so layout params can be built from it. The view is added below
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_couple_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCoupleLevelBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the ID that failed the lookup.
        int id;
        // Each failed lookup breaks out with id still set to that lookup's ID. For example, if
        // chat_bubble is missing, both avatar decorations were found, id is R.id.chat_bubble, and
        // nothing after it is searched.
        missingId: {
            id = R.id.avatar_decoration_female;
            RewardItemView avatarDecorationFemale = (RewardItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (avatarDecorationFemale == null) {
                break missingId;
            }

            id = R.id.avatar_decoration_male;
            RewardItemView avatarDecorationMale = (RewardItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (avatarDecorationMale == null) {
                break missingId;
            }

            id = R.id.chat_bubble;
            RewardItemView chatBubble = (RewardItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (chatBubble == null) {
                break missingId;
            }

            id = R.id.couple_level;
            TextView coupleLevel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleLevel == null) {
                break missingId;
            }

            id = R.id.couple_level_history;
            android.widget.TextView coupleLevelHistory = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleLevelHistory == null) {
                break missingId;
            }

            id = R.id.couple_level_reward;
            android.widget.TextView coupleLevelReward = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleLevelReward == null) {
                break missingId;
            }

            id = R.id.couple_level_special;
            android.widget.TextView coupleLevelSpecial = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleLevelSpecial == null) {
                break missingId;
            }

            id = R.id.couple_level_status;
            TextView coupleLevelStatus = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleLevelStatus == null) {
                break missingId;
            }

            id = R.id.couple_level_upgrade;
            android.widget.TextView coupleLevelUpgrade = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleLevelUpgrade == null) {
                break missingId;
            }

            // The root doubles as coupleRoot, so this step needs no lookup and cannot report a
            // missing ID; it leaves id unchanged.
            ConstraintLayout coupleRoot = (ConstraintLayout) rootView;

            id = R.id.couple_value_target;
            android.widget.TextView coupleValueTarget = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (coupleValueTarget == null) {
                break missingId;
            }

            // rootView is cast again for the rootView field. Both casts target
            // carbon.widget.ConstraintLayout, so a root of another class has already failed with
            // ClassCastException at the coupleRoot line.
            return new ItemCoupleLevelBinding((ConstraintLayout) rootView, avatarDecorationFemale,
                    avatarDecorationMale, chatBubble, coupleLevel, coupleLevelHistory,
                    coupleLevelReward, coupleLevelSpecial, coupleLevelStatus, coupleLevelUpgrade,
                    coupleRoot, coupleValueTarget);
        }
        // getResourceName maps the failing ID to its full resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
