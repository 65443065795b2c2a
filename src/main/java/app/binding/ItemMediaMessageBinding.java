/*
 * Binds the media message item layout, resolving twelve required child views beneath a
 * LinearLayout root: the bubble, message and reply texts, an image, a progress bar and several
 * LinearLayout containers among them. inflate creates the tree from LayoutIds.item_media_message
 * and defers to bind, the only path to the private constructor. bind checks the ids in a fixed
 * order and throws on the first missing one, so a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ItemMediaMessageBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout bubble;

    /**
     * Filled from ViewIds.message_text. Several fields here differ from their ids, such as time
     * from message_time and footer from message_footer.
     */
    public final TextView text;

    public final ImageView image;

    public final TextView time;

    public final LinearLayout contentContainer;

    /**
     * Looked up by ViewIds.progress_bar, the same id FragmentPagedListBinding binds as
     * footerProgress.
     */
    public final ProgressBar progress;

    public final TextView status;

    public final LinearLayout replyContainer;

    public final TextView replyText;

    public final LinearLayout actions;

    public final LinearLayout footer;

    public final TextView caption;

    /**
     * Twelve view parameters follow the root, in the order bind passes them. Several share a type,
     * so a swapped pair would still compile.
     */
    private ItemMediaMessageBinding(LinearLayout rootView, LinearLayout bubble, TextView text, ImageView image,
            TextView time, LinearLayout contentContainer, ProgressBar progress, TextView status,
            LinearLayout replyContainer, TextView replyText, LinearLayout actions, LinearLayout footer,
            TextView caption) {
        this.rootView = rootView;
        this.bubble = bubble;
        this.text = text;
        this.image = image;
        this.time = time;
        this.contentContainer = contentContainer;
        this.progress = progress;
        this.status = status;
        this.replyContainer = replyContainer;
        this.replyText = replyText;
        this.actions = actions;
        this.footer = footer;
        this.caption = caption;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemMediaMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMediaMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while keeping attachToRoot false lets the root take layout parameters
        // from the parent without being added to it yet.
        View root = inflater.inflate(LayoutIds.item_media_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMediaMessageBinding bind(View rootView) {
        int id;
        // The first null result breaks out with id still set to that view's id. For example, if
        // image and caption are both absent, the throw names image, which is checked earlier.
        missingId:
        {
            id = ViewIds.bubble;
            LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
            if (bubble == null) {
                break missingId;
            }

            id = ViewIds.message_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = ViewIds.image;
            // Any ImageView subclass under this id passes; a view that is not an ImageView fails
            // with ClassCastException at this assignment.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.message_time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = ViewIds.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ViewIds.progress_bar;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.status_text;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = ViewIds.reply_container;
            LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
            if (replyContainer == null) {
                break missingId;
            }

            id = ViewIds.reply_text;
            TextView replyText = ViewBindings.findChildViewById(rootView, id);
            if (replyText == null) {
                break missingId;
            }

            // ViewIds.actions must resolve to a LinearLayout; other view types under this id fail
            // here.
            id = ViewIds.actions;
            LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
            if (actions == null) {
                break missingId;
            }

            id = ViewIds.message_footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ViewIds.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // All twelve lookups succeeded; only here is the root cast to LinearLayout.
            return new ItemMediaMessageBinding((LinearLayout) rootView, bubble, text, image, time, contentContainer, progress, status, replyContainer, replyText, actions, footer, caption);
        }
        // id holds the failing lookup's id, and getResourceName turns it into a readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
