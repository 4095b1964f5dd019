/*
 * Wraps the view_recharge_item layout: a root ConstraintLayout containing a Guideline, background
 * and gold icon images, a selection indicator, and text views for the amount, the gold count and
 * the units. inflate builds the tree and hands it to bind. bind resolves nine children by ID in a
 * fixed order and builds the binding only when all are found; otherwise it throws
 * NullPointerException with the first missing ID's resource name. The root is exposed twice, as
 * rootView and as rootRechargeItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import carbon.widget.ImageView;

import com.welvidor.natives.ivp.sdk.R;

public final class RechargeItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView etItemRecharge;

    @NonNull
    public final Guideline guideline;

    /**
     * Typed as carbon.widget.ImageView, while the gold icon and the selection indicator are
     * android.widget.ImageView; bind casts each lookup to its field's class.
     */
    @NonNull
    public final ImageView itemRechargeBg;

    @NonNull
    public final android.widget.ImageView itemRechargeGoldIcon;

    @NonNull
    public final TextView itemRechargeGoldUnit;

    @NonNull
    public final android.widget.ImageView ivItemRechargeSelected;

    /**
     * The root view itself rather than a child; it is the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout rootRechargeItem;

    @NonNull
    public final TextView tvItemRechargeAmount;

    @NonNull
    public final TextView tvItemRechargeGoldNum;

    @NonNull
    public final TextView tvItemRechargeUnit;

    public RechargeItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView etItemRecharge,
            @NonNull Guideline guideline,
            @NonNull ImageView itemRechargeBg,
            @NonNull android.widget.ImageView itemRechargeGoldIcon,
            @NonNull TextView itemRechargeGoldUnit,
            @NonNull android.widget.ImageView ivItemRechargeSelected,
            @NonNull ConstraintLayout rootRechargeItem,
            @NonNull TextView tvItemRechargeAmount,
            @NonNull TextView tvItemRechargeGoldNum,
            @NonNull TextView tvItemRechargeUnit) {
        this.rootView = rootView;
        this.etItemRecharge = etItemRecharge;
        this.guideline = guideline;
        this.itemRechargeBg = itemRechargeBg;
        this.itemRechargeGoldIcon = itemRechargeGoldIcon;
        this.itemRechargeGoldUnit = itemRechargeGoldUnit;
        this.ivItemRechargeSelected = ivItemRechargeSelected;
        this.rootRechargeItem = rootRechargeItem;
        this.tvItemRechargeAmount = tvItemRechargeAmount;
        this.tvItemRechargeGoldNum = tvItemRechargeGoldNum;
        this.tvItemRechargeUnit = tvItemRechargeUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RechargeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached and without layout params derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RechargeItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Supplying the parent with attach forced to false lets the inflater derive layout params
        // without adding the view. The view is added below only if attachToParent is true, which
        // then requires parent to be non-null.
        View root = inflater.inflate(R.layout.view_recharge_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RechargeItemBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the ID that failed the lookup.
        int id;
        // On the first missing child, control breaks out with id set to that child's ID. For
        // example, if the layout lacks item_recharge_gold_unit, the first four lookups succeed, id
        // is left at R.id.item_recharge_gold_unit, and the rest are skipped.
        missingId: {
            id = R.id.et_item_recharge;
            TextView etItemRecharge = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etItemRecharge == null) {
                break missingId;
            }

            id = R.id.guideline;
            // The Guideline is looked up like the visible views, so a layout without it fails bind
            // even though a Guideline draws nothing.
            Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.item_recharge_bg;
            ImageView itemRechargeBg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (itemRechargeBg == null) {
                break missingId;
            }

            id = R.id.item_recharge_gold_icon;
            android.widget.ImageView itemRechargeGoldIcon = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (itemRechargeGoldIcon == null) {
                break missingId;
            }

            id = R.id.item_recharge_gold_unit;
            TextView itemRechargeGoldUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (itemRechargeGoldUnit == null) {
                break missingId;
            }

            id = R.id.iv_item_recharge_selected;
            android.widget.ImageView ivItemRechargeSelected = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivItemRechargeSelected == null) {
                break missingId;
            }

            // Takes the root directly without a lookup, so id is unchanged. This step can only
            // fail with ClassCastException, if the root is not a ConstraintLayout.
            ConstraintLayout rootRechargeItem = (ConstraintLayout) rootView;

            id = R.id.tv_item_recharge_amount;
            TextView tvItemRechargeAmount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvItemRechargeAmount == null) {
                break missingId;
            }

            id = R.id.tv_item_recharge_gold_num;
            TextView tvItemRechargeGoldNum = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvItemRechargeGoldNum == null) {
                break missingId;
            }

            id = R.id.tv_item_recharge_unit;
            TextView tvItemRechargeUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvItemRechargeUnit == null) {
                break missingId;
            }

            // The root is passed both as rootView and, through rootRechargeItem, as a separate
            // argument; both refer to the same object.
            return new RechargeItemBinding((ConstraintLayout) rootView, etItemRecharge, guideline,
                    itemRechargeBg, itemRechargeGoldIcon, itemRechargeGoldUnit, ivItemRechargeSelected,
                    rootRechargeItem, tvItemRechargeAmount, tvItemRechargeGoldNum,
                    tvItemRechargeUnit);
        }
        // getResourceName converts the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
