/*
 * View binding for the include_title_bar layout. bind looks up each required child by id inside
 * the given root. If any child is missing, it throws a NullPointerException naming the resource of
 * the first missing id. On success it wraps the root, which must be a FrameLayout, together with
 * the five children.
 */
package common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ViewIds;

/**
 * Binding for include_title_bar, a page's own title bar (the screen's base finds it by the include
 * id titleBar): root, bar, content row, back icon, title and right text.
 */
public final class IncludeBinding implements ViewBinding {
    /**
     * This is returned by getRoot, so the binding's root is the included FrameLayout itself, not
     * the page around it.
     */
    private final FrameLayout rootView;
    public final LinearLayout titleBarLayout;
    public final RelativeLayout titleContentLayout;
    public final ImageView backIv;
    public final TextView titleTv;
    public final TextView rightTv;

    private IncludeBinding(FrameLayout rootView, LinearLayout titleBarLayout, RelativeLayout titleContentLayout, ImageView backIv, TextView titleTv, TextView rightTv) {
        this.rootView = rootView;
        this.titleBarLayout = titleBarLayout;
        this.titleContentLayout = titleContentLayout;
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.rightTv = rightTv;
    }

    @Override public FrameLayout getRoot() {
        return rootView;
    }

    public static IncludeBinding bind(View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was not
        // found.
        int id;
        // Breaking out of this labeled block on the first null lookup skips the constructor and
        // falls through to the shared failure path.
        requireNonNullFailure: {
            id = ViewIds.titleBarLayout;
            LinearLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleBarLayout == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.titleContentLayout;
            RelativeLayout titleContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleContentLayout == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.backIv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break requireNonNullFailure;
            }
            // The titleTv field is bound to the view with id titleCenterTv, and rightTv is bound
            // to titleRightTv.
            id = ViewIds.titleCenterTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.titleRightTv;
            TextView rightTv = ViewBindings.findChildViewById(rootView, id);
            if (rightTv == null) {
                break requireNonNullFailure;
            }
            // If the root is not a FrameLayout, this cast throws a ClassCastException even though
            // every child was found.
            return new IncludeBinding((FrameLayout) rootView, titleBarLayout, titleContentLayout, backIv, titleTv, rightTv);
        }
        // getResourceName turns the int id into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
