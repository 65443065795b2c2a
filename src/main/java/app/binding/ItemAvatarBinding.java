/*
 * Holds the views of one avatar list item under a LinearLayout root: an AvatarView, name and time
 * texts, an icon and an inner container. inflate builds the item from LayoutIds.item_avatar and
 * passes it to bind. bind looks each view up by id and either constructs the binding or throws,
 * naming the first missing id.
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
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ItemAvatarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AvatarView avatar;

    public final TextView name;

    public final TextView time;

    public final AppCompatImageView icon;

    /**
     * Bound to ViewIds.item_container, which is looked up among the root's children; getRoot
     * returns the outer root.
     */
    public final LinearLayout container;

    private ItemAvatarBinding(LinearLayout rootView, AvatarView avatar, TextView name, TextView time,
            AppCompatImageView icon, LinearLayout container) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.name = name;
        this.time = time;
        this.icon = icon;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemAvatarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates without attaching, then adds the root to the parent only if asked, so the
     * binding's root is the item view in both cases. A null parent with attachToParent true throws
     * at addView.
     */
    public static ItemAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAvatarBinding bind(View rootView) {
        int id;
        missingId:
        {
            // Uses the same ViewIds.avatar as ItemUserBinding, and here too it must resolve to an
            // AvatarView or the assignment throws ClassCastException.
            id = ViewIds.avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.name_text;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = ViewIds.time_text;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = ViewIds.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.item_container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // All five views were found; a root that is not a LinearLayout fails at this cast.
            return new ItemAvatarBinding((LinearLayout) rootView, avatar, name, time, icon, container);
        }
        // Runs only after a break. id still holds the failing lookup's id because each step
        // assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
