/*
 * Holds typed references to the child views of the chat_item layout, so callers avoid repeated id
 * lookups. The inflate overloads inflate the layout and hand its root to bind. bind looks up each
 * required child in a fixed order and passes them all to the private constructor. It either
 * returns a fully populated binding or throws, so every public field is non-null once an instance
 * exists. The root must be a LinearLayout, because bind casts it to one.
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
import com.chat.base.views.BubbleLayout;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.chat.uikit.view.FontSizeView;

public final class ChatItemBinding implements ViewBinding {
    /**
     * The view the layout was inflated or bound from, reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by ViewIds.chatAvatar. sideAvatar below is a second AvatarView found by a different
     * id, so the two are told apart only by id.
     */
    @NonNull
    public final AvatarView avatar;

    @NonNull
    public final FontSizeView fontSizeView;

    @NonNull
    public final AvatarView sideAvatar;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * leftBubble, rightBubble and centerBubble are three separate BubbleLayout children, and bind
     * requires each of them.
     */
    @NonNull
    public final BubbleLayout leftBubble;

    @NonNull
    public final BubbleLayout rightBubble;

    @NonNull
    public final BubbleLayout centerBubble;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView contentText;

    /**
     * Only bind calls this, after confirming that every argument was found, so no field is ever
     * stored as null.
     */
    private ChatItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
            @NonNull FontSizeView fontSizeView, @NonNull AvatarView sideAvatar,
            @NonNull LinearLayout contentLayout, @NonNull BubbleLayout leftBubble,
            @NonNull BubbleLayout rightBubble, @NonNull BubbleLayout centerBubble,
            @NonNull TextView nameText, @NonNull TextView timeText,
            @NonNull TextView contentText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.fontSizeView = fontSizeView;
        this.sideAvatar = sideAvatar;
        this.contentLayout = contentLayout;
        this.leftBubble = leftBubble;
        this.rightBubble = rightBubble;
        this.centerBubble = centerBubble;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent but is told not to attach, so it can build layout params for the
     * root from parent without adding it. The view is added here only when attachToParent is true,
     * which requires a non-null parent because addView is called on it directly.
     */
    @NonNull
    public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast on a missing child. For example, if chatAvatar is found but fontSizeView is not,
     * id still holds ViewIds.fontSizeView at the break, and the exception names that resource.
     */
    @NonNull
    public static ChatItemBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        // The block's last statement returns, so the only way out of it is a break. The code after
        // the block therefore runs only when a view is missing.
        missingId: {
            // id is reassigned before each lookup, so at any break it names the view that was just
            // searched for.
            id = ViewIds.chatAvatar;
            // The lookup searches rootView's descendants, not the root itself.
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.fontSizeView;
            FontSizeView fontSizeView = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeView == null) {
                break missingId;
            }

            id = ViewIds.sideAvatar;
            AvatarView sideAvatar = ViewBindings.findChildViewById(rootView, id);
            if (sideAvatar == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.leftBubble;
            BubbleLayout leftBubble = ViewBindings.findChildViewById(rootView, id);
            if (leftBubble == null) {
                break missingId;
            }

            id = ViewIds.rightBubble;
            BubbleLayout rightBubble = ViewBindings.findChildViewById(rootView, id);
            if (rightBubble == null) {
                break missingId;
            }

            id = ViewIds.centerBubble;
            BubbleLayout centerBubble = ViewBindings.findChildViewById(rootView, id);
            if (centerBubble == null) {
                break missingId;
            }

            id = ViewIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.contentText;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even after
            // every child was found.
            return new ChatItemBinding((LinearLayout) rootView, avatar, fontSizeView, sideAvatar,
                    contentLayout, leftBubble, rightBubble, centerBubble, nameText, timeText,
                    contentText);
        }
        // getResourceName turns the numeric id into its package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
