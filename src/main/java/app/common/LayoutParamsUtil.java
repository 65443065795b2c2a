/*
 * Static factories for FrameLayout and LinearLayout layout params. Sizes go through toPixelSize,
 * so dp values are converted while negative constants are kept. Margins are always converted with
 * DisplayUtils.dp.
 */
package app.common;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class LayoutParamsUtil {

    /**
     * The height is a float, so fractional dp sizes are allowed. The width is widened from int.
     */
    public static FrameLayout.LayoutParams createFrameParams(int width, float height) {
        return new FrameLayout.LayoutParams(toPixelSize(width), toPixelSize(height));
    }

    public static FrameLayout.LayoutParams createFrameParamsWithMargins(int width, float height, int gravity,
                                                                        float left, float top, float right, float bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixelSize(width), toPixelSize(height), gravity);
        // Margins skip toPixelSize, so a negative margin is treated as negative dp rather than
        // passed through unchanged.
        params.setMargins(DisplayUtils.dp(left), DisplayUtils.dp(top), DisplayUtils.dp(right), DisplayUtils.dp(bottom));
        return params;
    }

    public static FrameLayout.LayoutParams createFrameParamsWithGravity(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(toPixelSize(width), toPixelSize(height), gravity);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height));
    }

    public static LinearLayout.LayoutParams createLinearParamsWithMargins(int width, int height,
                                                                          float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height));
        params.setMargins(DisplayUtils.dp(left), DisplayUtils.dp(top), DisplayUtils.dp(right), DisplayUtils.dp(bottom));
        return params;
    }

    public static LinearLayout.LayoutParams createWeightedLinearParams(int width, int height,
                                                                        float weight, int gravity) {
        // Uses the weight constructor, so LinearLayout can share leftover space in proportion to
        // the weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height), weight);
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinearParamsWithGravity(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height));
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinearParamsFull(int width, int height, int gravity,
                                                                    int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height));
        // The int margins are widened to float for DisplayUtils.dp.
        params.setMargins(DisplayUtils.dp(left), DisplayUtils.dp(top), DisplayUtils.dp(right), DisplayUtils.dp(bottom));
        params.gravity = gravity;
        return params;
    }

    /**
     * Negative values pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
     * their meaning; other values count as dp. For example, -1 stays -1 and 48 becomes
     * DisplayUtils.dp(48).
     */
    private static int toPixelSize(float value) {
        if (value < 0) {
            return (int) value;
        }
        return DisplayUtils.dp(value);
    }
}
