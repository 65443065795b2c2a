/*
 * Binds a profile-editing layout whose LinearLayout root holds an avatar, a title and a subtitle,
 * an edit field and an action button. Both inflate methods create the view and delegate to bind,
 * which searches for the five children in a fixed order and returns a binding only when every one
 * is found. When a child is missing, bind throws and reports the first id it failed to find, so
 * the remaining views are never searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.google.android.material.button.MaterialButton;

public final class ProfileEditBinding implements ViewBinding {
    private final LinearLayout root;

    public final AvatarView avatar;

    public final TextView title;

    public final TextView subtitle;

    public final AppCompatEditText input;

    public final MaterialButton actionButton;

    private ProfileEditBinding(
            LinearLayout root,
            AvatarView avatar,
            TextView title,
            TextView subtitle,
            AppCompatEditText input,
            MaterialButton actionButton
    ) {
        this.root = root;
        this.avatar = avatar;
        this.title = title;
        this.subtitle = subtitle;
        this.input = input;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Produces a detached view with no container layout params; callers that need it on screen
     * must add getRoot() themselves.
     */
    public static ProfileEditBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static ProfileEditBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent only supplies layout params here, and addView below needs it to be non-null when
        // attachToParent is true.
        View view = inflater.inflate(LayoutIds.profileEdit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ProfileEditBinding bind(View rootView) {
        // For example, if the avatar and title exist but the subtitle is missing, the break leaves
        // id at ViewIds.subtitleTv, and that is the name in the exception.
        int id = ViewIds.avatarView;
        // A missing view breaks out of this block so its id can be reported.
        missingId:
        {
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = ViewIds.titleTv;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ViewIds.subtitleTv;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = ViewIds.profileEditEt;
            AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }
            id = ViewIds.actionBtn;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws; its child views are not
            // searched for again here.
            return new ProfileEditBinding((LinearLayout) rootView, avatar, title, subtitle, input, actionButton);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
