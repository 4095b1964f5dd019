/*
 * Wraps the views of the dialog_other_limited_task layout, whose root is a ConstraintLayout
 * holding an action button, an award list, a close icon, a countdown, a background image and hint
 * text. inflate builds the view tree and hands it to bind. bind looks up each required child by ID
 * and constructs the binding only if all six are found. The fields are final and set once, so a
 * binding refers to the views of one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.natives.ivp.common.widget.StrokeTextView;
import com.welvidor.natives.ivp.sdk.R;

public final class DialogOtherTorteRoBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final RecyclerView awardList;

    @NonNull
    public final ImageView close;

    @NonNull
    public final StrokeTextView countdown;

    @NonNull
    public final ImageView taskBg;

    @NonNull
    public final TextView taskHint;

    public DialogOtherTorteRoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView actionButton,
            @NonNull RecyclerView awardList,
            @NonNull ImageView close,
            @NonNull StrokeTextView countdown,
            @NonNull ImageView taskBg,
            @NonNull TextView taskHint) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.awardList = awardList;
        this.close = close;
        this.countdown = countdown;
        this.taskBg = taskBg;
        this.taskHint = taskHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOtherTorteRoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOtherTorteRoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while forcing attach to false lets the inflater build layout params
        // from the parent without adding the view. The view is added below only when asked; with
        // attachToParent true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_other_limited_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOtherTorteRoBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the ID that failed the lookup.
        int id;
        // Lookups run in field order and stop at the first miss. For example, if award_list is
        // absent, id still holds R.id.award_list when control leaves the block, and the lookups
        // for close, countdown and the later views never run.
        missingId: {
            id = R.id.action_button;
            TextView actionButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.award_list;
            RecyclerView awardList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (awardList == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.countdown;
            StrokeTextView countdown = (StrokeTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (countdown == null) {
                break missingId;
            }

            id = R.id.task_bg;
            ImageView taskBg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (taskBg == null) {
                break missingId;
            }

            id = R.id.task_hint;
            TextView taskHint = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (taskHint == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view of another type throws
            // ClassCastException.
            return new DialogOtherTorteRoBinding((ConstraintLayout) rootView, actionButton,
                    awardList, close, countdown, taskBg, taskHint);
        }
        // getResourceName turns the failing ID into its full resource name, so the exception names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
