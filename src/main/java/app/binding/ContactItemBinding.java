/*
 * Binds the contact_item layout: both inflate paths inflate it and hand the root to bind, which
 * checks eight required child views in a fixed order and returns a binding holding all of them.
 * The first lookup that comes back null stops the chain and raises a NullPointerException carrying
 * that view's resource name. Callers then read the public final fields, such as avatar, titleText
 * and timeText, directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ContactItemBinding implements ViewBinding {
    /**
     * The same LinearLayout that bind received; getRoot returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;

    private ContactItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
            @NonNull LinearLayout contentLayout, @NonNull LinearLayout leftLayout,
            @NonNull AppCompatImageView arrowIcon, @NonNull LinearLayout rightLayout,
            @NonNull TextView detailText, @NonNull TextView timeText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.leftLayout = leftLayout;
        this.arrowIcon = arrowIcon;
        this.rightLayout = rightLayout;
        this.detailText = detailText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This single-argument form inflates without a parent, so the root gets no layout parameters
     * from a container and is not attached.
     */
    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout parameters; adding the view is left to the
        // attachToParent branch, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactItemBinding bind(@NonNull View rootView) {
        // The checks run title, avatar, content, detail, arrow, left, right, then time; this order
        // decides which ID the error names when several are missing. For example, with both
        // detail_tv and time_tv absent, the message names detail_tv.
        int id = ViewIds.item_title_tv;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.avatar_view;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar != null) {
                id = ViewIds.content_layout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ViewIds.detail_tv;
                    TextView detailText = ViewBindings.findChildViewById(rootView, id);
                    if (detailText != null) {
                        id = ViewIds.arrow_iv;
                        AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
                        if (arrowIcon != null) {
                            id = ViewIds.left_layout;
                            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
                            if (leftLayout != null) {
                                id = ViewIds.right_layout;
                                LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
                                if (rightLayout != null) {
                                    id = ViewIds.time_tv;
                                    TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                    if (timeText != null) {
                                        // Arguments follow the constructor's order, not the lookup
                                        // order, so a new view must be added to both lists
                                        // consistently.
                                        return new ContactItemBinding((LinearLayout) rootView, avatar, contentLayout, leftLayout, arrowIcon, rightLayout, detailText, timeText, titleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the one whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
