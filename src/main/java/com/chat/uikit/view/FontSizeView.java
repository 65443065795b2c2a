/*
 * A horizontal font size slider that draws a line with segmentCount + 1 tick stops, a small "A" at
 * the first stop, a hint label at the second stop, a large "A" at the last stop, and a round thumb
 * with a shadow. init reads the styled attributes before it builds the paints, so the paints use
 * any overridden colors and sizes. onSizeChanged computes the x of each stop and places the thumb
 * at defaultPosition, and onDraw indexes those stops, so drawing needs a completed layout. While a
 * finger is down the thumb follows it freely; on release it snaps to a stop, and both the release
 * and setDefaultPosition report an index through ChangeCallback.
 */
package com.chat.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.common.DisplayUtils;

import com.chat.uikit.StringIds;
import com.chat.uikit.UikitColorResources;
import com.chat.uikit.UikitStyleables;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider for picking a font size from a fixed number of steps.
 */
public class FontSizeView extends View {
    private Paint smallTextPaint, largeTextPaint, hintTextPaint, linePaint, thumbPaint;
    private final int defaultColor = Color.rgb(33, 33, 33);

    /**
     * One point per stop, segmentCount + 1 in all, rebuilt by onSizeChanged and empty until the
     * first layout.
     */
    private final List<Point> positions = new ArrayList<>();

    /**
     * The x of the thumb centre in view pixels, clamped during drawing to margin..viewWidth -
     * margin.
     */
    private float thumbX = 0;
    /**
     * Label widths are measured once in init and used in onDraw to centre each label on its stop.
     */
    private float smallTextWidth;
    private float largeTextWidth;
    private float hintTextWidth;

    private float centerY;

    private int viewWidth;
    private int viewHeight;

    private int defaultStrokeWidth;
    private int defaultMargin;
    /**
     * The index of a stop, so once laid out it must lie in 0..segmentCount.
     */
    private int defaultPosition = 1;

    /**
     * The number of gaps between stops, so 7 gives 8 stops; stepWidth divides by it, so it must be
     * positive.
     */
    private int segmentCount = 7;
    private int stepWidth;
    private int strokeWidth;
    /**
     * Serves both as the inset of the first and last stops from the view edges and as the thumb
     * circle's radius.
     */
    private int margin;
    private int lineColor = Color.BLACK;

    private int textColor = Color.BLACK;
    /**
     * The text sizes are plain integers that init converts with sp2px, not dimension values.
     */
    private int smallTextSize = 14;
    private int mediumTextSize = 16;
    private int largeTextSize = 28;

    /**
     * The stop the thumb last snapped to, written by findPointAt, onSizeChanged and
     * setDefaultPosition.
     */
    private int selectedIndex;
    private int thumbColor = Color.WHITE;

    private FontSizeView.ChangeCallback changeCallback;

    public interface ChangeCallback {
        public void onChanged(int position);
    }

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * textColor is set from the color resource before the attributes are read, because the
     * textColor attribute uses the current value as its fallback.
     */
    private void init(Context context, AttributeSet attrs) {
        textColor = ContextCompat.getColor(context, UikitColorResources.fontSizeTextColor);
        // This is only the fallback for a strokeWidth attribute; with no attribute, strokeWidth
        // stays at the 1dp set below.
        defaultStrokeWidth = DisplayUtils.dp2px(2f);
        defaultMargin = DisplayUtils.dp2px(35f);
        margin = defaultMargin;
        strokeWidth = DisplayUtils.dp2px(1f);
        // Get the attrs
        TypedArray a = context.obtainStyledAttributes(attrs, UikitStyleables.FontSizeView);
        // Only attributes that are actually present are iterated, so any attribute left out keeps
        // its field initializer.
        int attributeCount = a.getIndexCount();
        int attr;
        for (int i = 0; i < attributeCount; i++) {
            attr = a.getIndex(i);
            readAttribute(attr, a);
        }
        // Recycle
        a.recycle();
        // Add the line paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        // small
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(textColor);
        smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallTextPaint.setTextSize(DisplayUtils.sp2px(smallTextSize));
        smallTextWidth = smallTextPaint.measureText("A");
        // large
        largeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        largeTextPaint.setColor(textColor);
        largeTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        largeTextPaint.setTextSize(DisplayUtils.sp2px(largeTextSize));
        largeTextWidth = largeTextPaint.measureText("A");
        // hint
        hintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintTextPaint.setColor(textColor);
        hintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        hintTextPaint.setTextSize(DisplayUtils.sp2px(mediumTextSize));
        hintTextWidth = hintTextPaint.measureText(context.getString(StringIds.fontSizeHintLabel));
        // Add the controller paint
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        // add shadow
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thumbPaint.setShadowLayer(2.0F, 0.0f, 0.0f, Color.rgb(33,33,33));
    }

    private void readAttribute(int attr, TypedArray a) {
        // Set the line color
        if (attr == UikitStyleables.FontSizeView_lineColor) {
            lineColor = a.getColor(attr, defaultColor);
        } else if (attr == UikitStyleables.FontSizeView_thumbColor) {
            thumbColor = a.getColor(attr, Color.WHITE);
        } else if (attr == UikitStyleables.FontSizeView_strokeWidth) {
            strokeWidth = a.getDimensionPixelSize(attr, defaultStrokeWidth);
        } else if (attr == UikitStyleables.FontSizeView_radius) {
            margin = a.getDimensionPixelSize(attr, defaultMargin);
        } else if (attr == UikitStyleables.FontSizeView_segmentCount) {
            segmentCount = a.getInteger(attr, 5);
        } else if (attr == UikitStyleables.FontSizeView_textColor) {
            textColor = a.getColor(attr, textColor);
        } else if (attr == UikitStyleables.FontSizeView_smallTextSize) {
            smallTextSize = a.getInteger(attr, smallTextSize);
        } else if (attr == UikitStyleables.FontSizeView_hintTextSize) {
            mediumTextSize = a.getInteger(attr, mediumTextSize);
        } else if (attr == UikitStyleables.FontSizeView_largeTextSize) {
            largeTextSize = a.getInteger(attr, largeTextSize);
        } else if (attr == UikitStyleables.FontSizeView_defaultPosition) {
            defaultPosition = a.getInteger(attr, defaultPosition);
        }
    }

    /**
     * Labels sit 50 px above the centre line and each tick spans 20 px above and below it;
     * positions.get(1) needs at least two stops.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw small text
        canvas.drawText("A", positions.get(0).x - (smallTextWidth / 2), (viewHeight / 2) - 50, smallTextPaint);
        // draw medium hint text
        canvas.drawText(getContext().getString(StringIds.fontSizeHintLabel), positions.get(1).x - (hintTextWidth / 2), (viewHeight / 2) - 50, hintTextPaint);
        // draw big text
        canvas.drawText("A", positions.get(positions.size() - 1).x - (largeTextWidth / 2), (viewHeight / 2) - 50, largeTextPaint);
        // Draw the user line
        canvas.drawLine(positions.get(0).x, viewHeight / 2, positions.get(positions.size() - 1).x, viewHeight / 2, linePaint);
        for (Point pos : positions) {
            canvas.drawLine(pos.x + 1, (viewHeight / 2) - 20, pos.x + 1, (viewHeight / 2) + 20, linePaint);
        }
        // Set the centered circle
        if (thumbX < margin) thumbX = margin;
        if (thumbX > viewWidth - margin) thumbX = viewWidth - margin;
        canvas.drawCircle(thumbX + 1, centerY, margin, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        centerY = h / 2;
        // Example: w 1080 and margin 105 give (1080 - 210) / 7 = 124, so the stops run from 105 to
        // 973; integer division leaves the last stop a couple of pixels short of w - margin.
        stepWidth = (w - (margin * 2)) / segmentCount;
        positions.clear();
        for (int i = 0; i <= segmentCount; i++) {
            positions.add(new Point((margin + (stepWidth * i)), (viewHeight / 2)));
        }
        // Every size change resets the selection to defaultPosition, and a stop picked by dragging
        // is not stored there, so a relayout puts the thumb back on defaultPosition.
        selectedIndex = defaultPosition;
        thumbX = positions.get(defaultPosition).x;
    }

    /*
     Get points by x
     @param x
     */
    private Point findPointAt(float x) {
        // Returns the first stop whose distance from x is strictly less than half a step, and
        // stores its index in selectedIndex as a side effect. With stepWidth 124 the window is
        // under 62 px, so an x exactly 62 px from two stops matches neither and yields null.
        for (int i = 0; i < positions.size(); i++) {
            Point pos = positions.get(i);
            if (Math.abs(pos.x - x) < stepWidth / 2) {
                selectedIndex = i;
                return pos;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event first moves the thumb to the raw touch x, so DOWN and MOVE only need a
        // redraw for the thumb to follow the finger; returning true keeps the whole gesture coming
        // to this view.
        thumbX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the thumb back on the selected stop and reports nothing.
                thumbX = positions.get(selectedIndex).x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release past an end stop counts as that stop. When no stop matches, the thumb
                // stays where it was released. selectedIndex keeps its previous value, and the
                // callback below still fires with that value.
                thumbX = Math.max(positions.get(0).x, Math.min(thumbX, positions.get(positions.size() - 1).x));
                Point p = findPointAt(thumbX);
                if (p != null) {
                    // This moves the thumb onto the exact stop that matched, because selectedIndex
                    // was just set to that stop.
                    thumbX = positions.get(selectedIndex).x;
                    invalidate();
                }
                if (changeCallback != null) {
                    changeCallback.onChanged(selectedIndex);
                }
        }
        return true;
    }

    /*
     Set the listener
     @param listener
     */
    public void setChangeCallbackListener(FontSizeView.ChangeCallback listener) {
        this.changeCallback = listener;
    }

    /*
     Sets the default position and notifies the callback.
     @param position
     */
    public void setDefaultPosition(int position) {
        // Storing the value means a later onSizeChanged places the thumb here; the callback fires
        // even before layout.
        defaultPosition = position;
        // After layout the thumb moves to the new stop at once; before it, onSizeChanged puts it there.
        if (!positions.isEmpty()) {
            selectedIndex = position;
            thumbX = positions.get(position).x;
        }
        if (changeCallback != null) {
            changeCallback.onChanged(position);
        }
        invalidate();
    }
}
