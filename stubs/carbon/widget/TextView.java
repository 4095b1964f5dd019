// Stand-in for Carbon UI's carbon.widget.TextView (tk.zielony:carbon, served by no reachable registry):
// a android.widget.TextView that also draws a stroke around its bounds (setStroke / strokeWidth) and tints its compound drawables (setTint / setTintMode), the members the app
// calls.
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
    private final Stroke stroke = new Stroke();

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tints the text view's compound drawables, as Carbon's tint does for the drawables it draws. */
    public void setTint(int color) {
        setCompoundDrawableTintList(ColorStateList.valueOf(color));
    }

    public void setTintMode(android.graphics.PorterDuff.Mode mode) {
        setCompoundDrawableTintMode(mode);
    }

    public void setStroke(ColorStateList color) {
        stroke.color = color;
        invalidate();
    }

    public void setStroke(int color) {
        setStroke(ColorStateList.valueOf(color));
    }

    public ColorStateList getStroke() {
        return stroke.color;
    }

    public void setStrokeWidth(float width) {
        stroke.width = width;
        invalidate();
    }

    public float getStrokeWidth() {
        return stroke.width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        stroke.draw(this, canvas);
    }
}
