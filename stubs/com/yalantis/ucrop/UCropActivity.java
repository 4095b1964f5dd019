// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (served by no reachable registry): crops
// the source image to the centre at the asked aspect ratio, scales it down to the maximum size,
// writes it to the destination Uri in the asked format and returns that Uri (RESULT_OK); a source
// that can't be read or a destination that can't be written returns RESULT_CANCELED. No crop
// frame is shown: the centre crop is taken at once.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream is = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
            float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (ax > 0f && ay > 0f) {
                if (w / (float) h > ax / ay) {
                    w = Math.round(h * ax / ay);
                } else {
                    h = Math.round(w * ay / ax);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            int maxW = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxH = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
                float scale = Math.min(maxW / (float) w, maxH / (float) h);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            }
            String formatName = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
            try (OutputStream os = getContentResolver().openOutputStream(output)) {
                cropped.compress(format, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
