/*
 * Inflates or wraps the red packet dialog layout and exposes its ten required child views as final
 * fields. Both inflate overloads inflate without attaching, add the root to the parent themselves
 * when asked, and then hand the root to bind. bind looks the views up in a fixed order and stops
 * at the first one that is missing. It then throws an exception that names that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

/**
 * Binding for redpacket_dialog (the red packet's open-and-claim dialog) with a FrameLayout root.
 */
public final class RedpacketDialogBinding implements ViewBinding {
    /**
     * The layout's top-level view must be a FrameLayout, because bind casts the root to one.
     */
    private final FrameLayout rootView;
    /**
     * The fields are set once in the constructor and are never null, since bind throws before
     * construction if any view is missing.
     */
    public final AvatarView avatarView;
    public final View closeButton;
    public final View openButton;
    public final View detailButton;
    public final View loadingView;
    public final View contentContainer;
    public final ImageView openIcon;
    public final ImageView coverImage;
    public final TextView messageText;
    public final TextView senderNameText;

    private RedpacketDialogBinding(FrameLayout rootView, AvatarView avatarView, View closeButton, View openButton, View detailButton, View loadingView, View contentContainer, ImageView openIcon, ImageView coverImage, TextView messageText, TextView senderNameText) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.closeButton = closeButton;
        this.openButton = openButton;
        this.detailButton = detailButton;
        this.loadingView = loadingView;
        this.contentContainer = contentContainer;
        this.openIcon = openIcon;
        this.coverImage = coverImage;
        this.messageText = messageText;
        this.senderNameText = senderNameText;
    }

    @Override public FrameLayout getRoot() {
        return rootView;
    }

    public static RedpacketDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams from the root's layout
        // attributes.
        return inflate(inflater, null, false);
    }

    public static RedpacketDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the returned view is the layout root itself. With
        // true the parent would be returned, and bind would cast the parent and search under it
        // instead.
        View root = inflater.inflate(LayoutIds.redpacket_dialog, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RedpacketDialogBinding bind(View rootView) {
        // Holds the id being checked, so after a break it still names the view that was not found.
        int id;
        // Labeled block: each failed lookup breaks out to the throw below, and the return is
        // reached only when all ten views exist.
        requireNonNullFailure: {
            id = ViewIds.redpacket_dialog_avatar;
            // The lookup's generic result is cast to the variable's type, so a view of a different
            // class under this id throws ClassCastException instead of breaking.
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_close;
            View closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_open;
            View openButton = ViewBindings.findChildViewById(rootView, id);
            if (openButton == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_detail;
            View detailButton = ViewBindings.findChildViewById(rootView, id);
            if (detailButton == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_loading;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_content;
            View contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_open_icon;
            ImageView openIcon = ViewBindings.findChildViewById(rootView, id);
            if (openIcon == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_cover;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_message;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_dialog_sender_name;
            TextView senderNameText = ViewBindings.findChildViewById(rootView, id);
            if (senderNameText == null) {
                break requireNonNullFailure;
            }
            // The root is cast only after every child has been found, so a missing child is
            // reported before a wrong root type.
            return new RedpacketDialogBinding((FrameLayout) rootView, avatarView, closeButton, openButton, detailButton, loadingView, contentContainer, openIcon, coverImage, messageText, senderNameText);
        }
        // The exception message carries the full resource name of the first missing view, which
        // points to the layout entry to check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
