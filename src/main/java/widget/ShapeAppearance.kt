/*
 * Gives a ShapeableImageView one of two fixed outlines by building a new ShapeAppearanceModel and
 * assigning it. Because the model is new each time, corner settings from any earlier model are
 * dropped.
 */
package widget

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Every corner uses the relative size 0.5, so a square view becomes a circle.
 */
fun applyCircleShape(imageView: ShapeableImageView) {
    imageView.shapeAppearanceModel = ShapeAppearanceModel.builder()
        .setAllCornerSizes(RelativeCornerSize(0.5f))
        .build()
}

fun applyRoundedTopShape(imageView: ShapeableImageView) {
    // The top corner sizes are set after setAllCorners, so they replace its 0 size with 0.5.
    imageView.shapeAppearanceModel = ShapeAppearanceModel.builder()
        .setAllCorners(CornerFamily.ROUNDED, 0f)
        .setTopLeftCornerSize(RelativeCornerSize(0.5f))
        .setTopRightCornerSize(RelativeCornerSize(0.5f))
        .build()
}
