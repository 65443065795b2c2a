/*
 * Re-exports the FontSizeView attribute set and the index of each attribute within it, so a custom
 * view can read them. The usual flow passes the array to obtainStyledAttributes and then reads
 * each value by its index constant. The private constructor prevents instantiation.
 */
package com.chat.uikit;

/**
 * The attribute sets that custom views read, with the index of each attribute in its set.
 */
public final class UikitStyleables {
    /**
     * This is the whole attribute array to pass to obtainStyledAttributes; the int constants below
     * are positions inside the resulting TypedArray.
     */
    public static final int[] FontSizeView = R.styleable.FontSizeView;
    /**
     * Each index is meant to be used with the TypedArray obtained from FontSizeView, for example
     * getColor(FontSizeView_lineColor, fallback).
     */
    public static final int FontSizeView_lineColor = R.styleable.FontSizeView_lineColor;
    public static final int FontSizeView_thumbColor = R.styleable.FontSizeView_thumbColor;
    public static final int FontSizeView_strokeWidth = R.styleable.FontSizeView_strokeWidth;
    public static final int FontSizeView_radius = R.styleable.FontSizeView_radius;
    public static final int FontSizeView_segmentCount = R.styleable.FontSizeView_segmentCount;
    public static final int FontSizeView_textColor = R.styleable.FontSizeView_textColor;
    public static final int FontSizeView_smallTextSize = R.styleable.FontSizeView_smallTextSize;
    public static final int FontSizeView_hintTextSize = R.styleable.FontSizeView_hintTextSize;
    public static final int FontSizeView_largeTextSize = R.styleable.FontSizeView_largeTextSize;
    public static final int FontSizeView_defaultPosition = R.styleable.FontSizeView_defaultPosition;

    private UikitStyleables() {
    }
}
