// Stand-in for Carbon UI's carbon.widget.ImageView (tk.zielony:carbon, served by no reachable registry):
// a android.widget.ImageView that also draws a stroke around its bounds (setStroke / strokeWidth), the members the app
// calls.
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
    private final Stroke stroke = new Stroke();

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        stroke.draw(this, canvas);
    }
}
