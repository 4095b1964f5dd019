/*
 * Holds one menu entry: a drawable and a string resource id to show, a count, and a flag for a
 * point marker. It has bean-style getters and setters over the public fields.
 */
package app.mine;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * @description 菜单数据
 */
public class MineMenuItem {

    /**
     * The resource annotations let lint flag an id of the wrong resource type.
     */
    @DrawableRes
    public int iconRes;

    @StringRes
    public int descRes;

    public int count;

    public boolean showPoint;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDescRes() {
        return descRes;
    }

    public void setDescRes(int descRes) {
        this.descRes = descRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }
}
