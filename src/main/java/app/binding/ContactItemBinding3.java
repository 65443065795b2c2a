/*
 * Binds the child views of an inflated LinearLayout contact row into final fields. The static bind
 * method looks up nine children by ID in a fixed order, stops at the first one absent, and throws
 * a NullPointerException naming that ID. Only when all nine are present does it cast the root and
 * build the binding. The root view is stored twice, as root and as actionLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ViewIds;

public final class ContactItemBinding3 implements ViewBinding {
    private final LinearLayout root;
    public final AvatarView avatar;
    public final AppCompatImageView badgeIcon;
    public final LinearLayout contentLayout;
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;
    public final TextView nameText;
    public final TextView detailText;
    public final LinearLayout infoLayout;
    public final TextView timeText;
    /**
     * Not looked up by ID: bind fills it with the root view itself, so it is always the same
     * object that getRoot returns.
     */
    public final LinearLayout actionLayout;

    /**
     * Private; only bind calls it, after confirming every view. nameText, detailText and timeText
     * share a type, so reordering those arguments would still compile while attaching the wrong
     * text views.
     */
    private ContactItemBinding3(LinearLayout root, AvatarView avatar, AppCompatImageView badgeIcon, LinearLayout contentLayout, FrameLayout leftFrame, FrameLayout rightFrame, TextView nameText, TextView detailText, LinearLayout infoLayout, TextView timeText, LinearLayout actionLayout) {
        this.root = root;
        this.avatar = avatar;
        this.badgeIcon = badgeIcon;
        this.contentLayout = contentLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.nameText = nameText;
        this.detailText = detailText;
        this.infoLayout = infoLayout;
        this.timeText = timeText;
        this.actionLayout = actionLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a LinearLayout, but the casts run only after all lookups succeed. A wrong
     * root type with a missing child therefore fails with the missing-view message first. With
     * every child present, it fails with ClassCastException.
     */
    public static ContactItemBinding3 bind(View rootView) {
        // Tracks the ID being searched, so after a failed lookup it identifies the absent view for
        // the error message.
        int id;
        id = ViewIds.avatar;
        AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar != null) {
            id = ViewIds.badge_icon;
            AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon != null) {
                id = ViewIds.content_layout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ViewIds.left_frame;
                    FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
                    if (leftFrame != null) {
                        id = ViewIds.right_frame;
                        FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
                        if (rightFrame != null) {
                            // The name and time fields are found through the contact_ prefixed
                            // IDs.
                            id = ViewIds.contact_name_text;
                            TextView nameText = ViewBindings.findChildViewById(rootView, id);
                            if (nameText != null) {
                                id = ViewIds.detail_text;
                                TextView detailText = ViewBindings.findChildViewById(rootView, id);
                                if (detailText != null) {
                                    id = ViewIds.info_layout;
                                    LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (infoLayout != null) {
                                        id = ViewIds.contact_time_text;
                                        TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                        if (timeText != null) {
                                            // The root view itself also serves as the action layout
                                            LinearLayout actionLayout = (LinearLayout) rootView;
                                            return new ContactItemBinding3((LinearLayout) rootView, avatar, badgeIcon, contentLayout, leftFrame, rightFrame, nameText, detailText, infoLayout, timeText, actionLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if avatar, badge_icon and content_layout are found but left_frame is not, the
        // chain exits with id equal to ViewIds.left_frame, and the message ends with its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
