// Stand-in for the Carbon UI library (carbon.widget): the stroke (outline) that its widgets draw
// around their bounds. Shared by the widget stand-ins in this package; written from the callers.
package carbon.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final class Stroke {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ColorStateList color;
    float width;

    Stroke() {
        paint.setStyle(Paint.Style.STROKE);
    }

    void draw(View view, Canvas canvas) {
        if (color == null || width <= 0f) return;
        paint.setColor(color.getColorForState(view.getDrawableState(), color.getDefaultColor()));
        paint.setStrokeWidth(width);
        float half = width / 2f;
        canvas.drawRect(half, half, view.getWidth() - half, view.getHeight() - half, paint);
    }
}
