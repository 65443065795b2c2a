/*
 * Fills the view with a left-to-right gradient between two fixed colors and gives its lower
 * arcHeight pixels a curved bottom edge. onSizeChanged rebuilds the gradient shader for the new
 * width. onDraw uses that one paint for a rectangle down to the top of the arc and then for a
 * closed quadratic path below it.
 */
package com.chat.uikit.wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

// Draws a horizontal gradient background whose bottom edge curves down into an arc.
public class RedpacketDetailArcView extends View {
    private static final int START_COLOR = Color.rgb(254, 104, 105); // #FE6869
    private static final int END_COLOR = Color.rgb(254, 133, 107);   // #FE856B
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 50dp converted with the screen density at construction, for example 150 px at density 3.
     */
    private final float arcHeight = 50f * getResources().getDisplayMetrics().density;

    public RedpacketDetailArcView(Context context) {
        this(context, null);
    }

    public RedpacketDetailArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedpacketDetailArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fillPaint.setShader(new LinearGradient(
                0f,
                0f,
                w,
                0f,
                START_COLOR,
                END_COLOR,
                Shader.TileMode.CLAMP
        ));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The max handles views shorter than arcHeight: a view 100 px tall with a 150 px arc gets
        // arcTop 0, so the whole height is curve.
        float arcTop = Math.max(0f, getHeight() - arcHeight);
        // Extending the rectangle one pixel into the curve overlaps the two shapes, so their
        // anti-aliased edges leave no visible seam.
        canvas.drawRect(0f, 0f, getWidth(), arcTop + 1f, fillPaint);

        // The same Path is reused on every draw, so it must be cleared of the previous frame's
        // segments.
        path.reset();
        path.moveTo(0f, arcTop);
        // The control point sits at the bottom centre, but a quadratic curve only reaches halfway
        // to it, so a 150 px arc dips to 75 px below arcTop at the middle.
        path.quadTo(getWidth() / 2f, getHeight(), getWidth(), arcTop);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
