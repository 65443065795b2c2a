/*
 * Binds the refresh_avatar layout to typed fields for an avatar, name, arrow image, subtitle, time
 * text, a content row and a SmartRefreshLayout. The inflate overloads create the tree and delegate
 * to bind. bind fetches seven child IDs in sequence and throws a NullPointerException naming the
 * first that is absent. Otherwise it returns an immutable instance whose getRoot is the top-level
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ViewIds;
import com.chat.uikit.LayoutIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshAvatarBinding implements ViewBinding {
    /**
     * The view getRoot returns. bind casts to LinearLayout only after all seven children are
     * found.
     */
    private final LinearLayout rootView;

    /**
     * The public fields are final and set once. None is null, since bind aborts on the first
     * failed lookup.
     */
    public final AvatarView avatarView;
    public final TextView nameView;
    public final AppCompatImageView arrowImage;
    public final TextView subtitleView;
    public final SmartRefreshLayout refreshLayout;
    public final LinearLayout contentRow;
    public final TextView timeView;

    /**
     * Private, so bind is the only way to build an instance. nameView, subtitleView and timeView
     * share a type and are matched only by argument position.
     */
    private RefreshAvatarBinding(LinearLayout rootView, AvatarView avatarView, TextView nameView, AppCompatImageView arrowImage, TextView subtitleView, SmartRefreshLayout refreshLayout, LinearLayout contentRow, TextView timeView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.arrowImage = arrowImage;
        this.subtitleView = subtitleView;
        this.refreshLayout = refreshLayout;
        this.contentRow = contentRow;
        this.timeView = timeView;
    }

    @Override public LinearLayout getRoot() {
        return rootView;
    }

    public static RefreshAvatarBinding inflate(LayoutInflater inflater) {
        // No parent means the root's layout attributes are not turned into params for a container.
        return inflate(inflater, null, false);
    }

    public static RefreshAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater. The parent only supplies layout params, and
        // addView runs by hand, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.refresh_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshAvatarBinding bind(View rootView) {
        // Keeps the ID of the current lookup. For example, if the avatar and name exist but
        // refresh_avatar_arrow does not, the error names the arrow ID.
        int id;
        requireNonNullFailure: {
            id = ViewIds.refresh_avatar_avatar;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.refresh_avatar_name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.refresh_avatar_arrow;
            AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.refresh_avatar_subtitle;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.refresh_avatar_refresh_layout;
            // Like each lookup here, it searches only beneath rootView. A view of another class
            // under this ID throws ClassCastException at this assignment.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.refresh_avatar_content_row;
            LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
            if (contentRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.refresh_avatar_time;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break requireNonNullFailure;
            }
            return new RefreshAvatarBinding((LinearLayout) rootView, avatarView, nameView, arrowImage, subtitleView, refreshLayout, contentRow, timeView);
        }
        // Runs only after a break. It converts the recorded ID to its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
