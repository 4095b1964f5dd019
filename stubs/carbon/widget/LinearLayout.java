// Stand-in for Carbon UI's carbon.widget.LinearLayout (tk.zielony:carbon, served by no reachable registry):
// a android.widget.LinearLayout that also draws a stroke around its bounds (setStroke / strokeWidth), the members the app
// calls.
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout {
    private final Stroke stroke = new Stroke();

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        stroke.draw(this, canvas);
    }
}
