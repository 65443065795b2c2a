/*
 * Binds the contact_item2 layout. The inflate overloads produce the root view, and bind fills six
 * non-null view fields from it or throws naming the first missing child. The lookups run in field
 * order, so the reported id is always the earliest one absent. The root is cast to LinearLayout,
 * so the layout's outer view must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ContactItemBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AvatarView avatar;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final LinearLayout actionLayout;

    /**
     * Called only by bind, once all six children are known to exist.
     */
    private ContactItemBinding2(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull AvatarView avatar,
            @NonNull TextView timeText, @NonNull TextView badgeText,
            @NonNull LinearLayout actionLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatar = avatar;
        this.timeText = timeText;
        this.badgeText = badgeText;
        this.actionLayout = actionLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating into a null parent without attaching. The root then has no layout params
     * taken from a container.
     */
    @NonNull
    public static ContactItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * without a check. The inflater is told not to attach, so the add happens here, after
     * inflation.
     */
    @NonNull
    public static ContactItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.contact_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a root that was inflated elsewhere too, as long as its descendants carry the
     * expected ids.
     */
    @NonNull
    public static ContactItemBinding2 bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            id = ViewIds.contactTitleText;
            // The search covers rootView's descendants only; the root's own id is not checked.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.contactTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = ViewIds.actionLayout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null views.
            return new ContactItemBinding2((LinearLayout) rootView, titleText, subtitleText, avatar,
                    timeText, badgeText, actionLayout);
        }
        // id still holds the value set just before the failing lookup. For example, it is
        // ViewIds.avatar if the title and subtitle were found but the avatar was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
