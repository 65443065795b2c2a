/*
 * Draws a generated coloured shape rather than a loaded image: setSizeAndRadius fixes the side and
 * corner radius in pixels, and showAvatar builds the shape with the stored radius. If showAvatar
 * runs before any size is set, the shape has square corners until the next resize.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A channel's avatar: a rounded square (a circle when the radius is half the side) in a colour
 * that stands for the channel.
 */
public class AvatarView extends AppCompatImageView {
    /**
     * Corner radius in pixels, kept for the shapes that showAvatar makes later.
     */
    private float radiusPx;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Side and corner radius, both in dp. */
    public void setSize(float sizeDp, float radiusDp) {
        setSizeAndRadius(sizeDp, radiusDp);
    }

    /** Side and corner radius, both in dp. */
    public void setSizeAndRadius(float sizeDp, float radiusDp) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2, a size of 40 dp and a radius of 20 dp give an 80 px side with a 40 px
        // radius, half the side, which makes a circle.
        int side = Math.round(sizeDp * density);
        radiusPx = radiusDp * density;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view is added to a parent, the size is not applied,
        // but the radius still is.
        if (params != null) {
            params.width = side;
            params.height = side;
            setLayoutParams(params);
        }
        // A GradientDrawable, such as the one showAvatar sets, gets the new radius at once.
        if (getDrawable() instanceof GradientDrawable) {
            ((GradientDrawable) getDrawable()).setCornerRadius(radiusPx);
        }
    }

    /** Shows the avatar of the channel (a user or a group, by its channel type). */
    public void showAvatar(String channelId, byte channelType) {
        GradientDrawable shape = new GradientDrawable();
        // The hue comes from the hash of type and id, so the same channel always gets the same
        // colour, and a user and a group with the same id differ: a hash of -725 gives -725 % 360
        // = -5, so a hue of 5.
        float[] hsv = {Math.abs((channelType + ":" + channelId).hashCode() % 360), 0.45f, 0.85f};
        shape.setColor(Color.HSVToColor(hsv));
        shape.setCornerRadius(radiusPx);
        setImageDrawable(shape);
    }
}
