/*
 * Holds typed references to the card_row views: a header with an icon and a title, a body, and a
 * footer with text. Both inflate overloads end in bind, which looks up six required children by ID
 * and builds the binding only when all of them are found; otherwise it throws with the resource
 * name of the first missing ID.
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

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class CardRowBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout bodyLayout;
    /**
     * footerLayout and footerText come from the bottom_layout and bottom_tv IDs, and titleText
     * below comes from name_tv.
     */
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, after every view has been checked for null.
     */
    private CardRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bodyLayout,
            @NonNull LinearLayout footerLayout, @NonNull TextView footerText,
            @NonNull LinearLayout headerLayout, @NonNull AppCompatImageView icon,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.headerLayout = headerLayout;
        this.icon = icon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes parent with attachToRoot false, so the inflater can use it for the root's layout
        // parameters without adding the view; attachment happens just below. When attachToParent
        // is true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.card_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardRowBinding bind(@NonNull View rootView) {
        // id always holds the ID just looked up, so when a lookup returns null the error below
        // reports that one; for example, with name_tv found but header_layout absent, the message
        // names header_layout.
        int id = ViewIds.name_tv;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout != null) {
                id = ViewIds.card_icon_iv;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = ViewIds.body_layout;
                    LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
                    if (bodyLayout != null) {
                        id = ViewIds.bottom_layout;
                        LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (footerLayout != null) {
                            id = ViewIds.bottom_tv;
                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                            if (footerText != null) {
                                // The cast requires the bound root to be a LinearLayout; any other
                                // root type fails here with a ClassCastException.
                                return new CardRowBinding((LinearLayout) rootView, bodyLayout, footerLayout, footerText, headerLayout, icon, titleText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
