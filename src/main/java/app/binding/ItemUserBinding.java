/*
 * Binds the user row layout below a LinearLayout root: title and subtitle texts, an AvatarView, a
 * badge text and a container. inflate creates the row from LayoutIds.item_user and hands it to
 * bind. bind looks up the five views by id in order and returns a binding only when all exist;
 * otherwise it throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ItemUserBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;
    public final TextView subtitle;

    public final AvatarView avatar;

    public final TextView badge;

    public final LinearLayout container;

    /**
     * Reached only from bind, so every field is non-null once an instance exists.
     */
    private ItemUserBinding(LinearLayout rootView, TextView title, TextView subtitle, AvatarView avatar, TextView badge, LinearLayout container) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.avatar = avatar;
        this.badge = badge;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then calls addView only when attachToParent is true; a null
     * parent in that case throws NullPointerException.
     */
    public static ItemUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemUserBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.title_text;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.subtitle_text;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // ViewIds.avatar is also read by ItemAvatarBinding; here it must again resolve to an
            // AvatarView.
            id = ViewIds.avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.badge_text;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ViewIds.user_container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root that is not a LinearLayout throws
            // ClassCastException here.
            return new ItemUserBinding((LinearLayout) rootView, title, subtitle, avatar, badge, container);
        }
        // Reached only through a break; id is the first id in the order whose view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
