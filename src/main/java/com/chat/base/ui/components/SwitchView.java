/*
 * A self-drawn toggle in which setChecked is the one place the state changes, performClick sends
 * taps through it, and onDraw paints from the checked flag.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it, and every change, by a tap or by setChecked, reaches the
 * listener; a tap's change arrives while the view is still pressed.
 */
public class SwitchView extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so View's touch handling calls performClick when the view is tapped.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // No change means no callback, so a listener that sets the same value again doesn't loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            // Also called for changes made in code, so setting the initial state after adding the
            // listener triggers it.
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean performClick() {
        // The flip and the listener come before super, so any OnClickListener already sees the new
        // state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 48 by 28 dp unless the parent sets the size, which is 96 by 56 px at density 2.
        setMeasuredDimension(resolveSize(Math.round(48 * density), widthMeasureSpec),
                resolveSize(Math.round(28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? Color.rgb(30, 136, 229) : Color.rgb(189, 189, 189));
        // A corner radius of half the height makes a pill-shaped track.
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits at the right end when checked and at the left when not, 2 px smaller in
        // radius than the track's half-height.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
