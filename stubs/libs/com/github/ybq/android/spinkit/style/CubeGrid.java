package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SpinKit's CubeGrid, a library no registry here serves: a 3x3 grid of squares whose
 * sizes pulse in a wave as the progress bar steps the drawable's level.
 */
public class CubeGrid extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CubeGrid() {
        paint.setColor(0xFF1E88E5);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cell = Math.min(bounds.width(), bounds.height()) / 3f;
        // Animation here comes only from level changes made by the host, unlike the library's
        // CubeGrid, which runs its own animators as an Animatable.
        double phase = getLevel() / 10000.0 * 2 * Math.PI;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float half = cell / 2f * (float) (0.6 + 0.4 * Math.sin(phase + (row + column) * 0.8));
                float cx = bounds.left + cell * column + cell / 2f;
                float cy = bounds.top + cell * row + cell / 2f;
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
            }
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
